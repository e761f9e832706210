/*
 * Shows a themed update prompt with the given message and two buttons, Update and Later. Update
 * opens storeLink through StoreLauncher; both buttons log an analytics event, call
 * DebugLog.enableDebug and dismiss the dialog.
 */
package app.ui4;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.download.parse.DebugLog;
import app.billing.StoreLauncher;
import l.a.a.state.ThemedDialogBuilder;
import photo.video.downloaderforinstagram.R;

public class UpdateDialog {
    public final void showUpdateDialog(Context context, String storeLink, String message) {
        // Any exception while building or showing the dialog is printed and swallowed, so no
        // dialog appears and the caller is not told.
        try {
            AlertDialog.Builder builder = new ThemedDialogBuilder(context);
            builder.setTitle(context.getString(R.string.tip));
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.update), new UpdateClickListener(this, context, storeLink));
            builder.setNegativeButton(context.getString(R.string.later), new LaterClickListener(this, context));
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so each instance also holds a reference to the enclosing UpdateDialog.
     */
    public class UpdateClickListener implements DialogInterface.OnClickListener {
        public final Context context;
        public final String storeLink;

        public UpdateClickListener(UpdateDialog updateDialog, Context context, String storeLink) {
            this.context = context;
            this.storeLink = storeLink;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
            // The store link is opened before the event is logged and the dialog is dismissed.
            StoreLauncher.getInstance().openStoreLink(this.context, this.storeLink);
            AnalyticsLogger.trackGuideEvent(context, "update dialog", "点击 update");
            DebugLog.enableDebug(context);
            dialog.dismiss();
        }
    }

    public class LaterClickListener implements DialogInterface.OnClickListener {
        public final Context context;

        public LaterClickListener(UpdateDialog updateDialog, Context context) {
            this.context = context;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialog, int which) {
            // Same sequence as the Update button, minus the store link and with its own event
            // label.
            AnalyticsLogger.trackGuideEvent(context, "update dialog", "点击 later");
            DebugLog.enableDebug(context);
            dialog.dismiss();
        }
    }
}
