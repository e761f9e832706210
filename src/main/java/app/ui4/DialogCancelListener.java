package app.ui4;

import android.content.Context;
import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;
    public final String tag, source;

    /**
     * The constructor takes source before tag, the reverse of the field declaration order.
     */
    public DialogCancelListener(Context context, String source, String tag) {
        this.context = context;
        this.source = source;
        this.tag = tag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 弹出第二个弹框
        RetentionDialog retentionDialog = new RetentionDialog();
        // May show nothing if the retention dialog was already shown once. loginGuideBlocked is
        // cleared either way.
        retentionDialog.showRetentionDialog(context, source, new DialogCancelAction(this));
        AnalyticsLogger.loginGuideBlocked = false;
    }
}
