/*
 * When a dialog is cancelled, this shows the retention dialog for the stored context and download
 * type. Its login action is wired back to this listener's fields.
 */
package app.ui4;

import android.content.Context;
import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;
    public final String url, downloadType;

    /**
     * The constructor takes downloadType before url, the reverse of the field declaration order.
     */
    public DialogCancelListener(Context context, String downloadType, String url) {
        this.context = context;
        this.downloadType = downloadType;
        this.url = url;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 弹出第二个弹框
        RetentionDialog retentionDialog = new RetentionDialog();
        retentionDialog.showRetentionDialog(context, downloadType, new DialogCancelAction(this));
        // Cleared whether or not the retention dialog actually appeared, since the return value of
        // showRetentionDialog is ignored.
        AnalyticsLogger.loginGuideBlocked = false;
    }
}
