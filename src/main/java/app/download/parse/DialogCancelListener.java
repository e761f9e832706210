/*
 * Logs the cancel of a download dialog and removes its URL from the manager's pending list, so a
 * later request for the same URL can show a dialog again.
 */
package app.download.parse;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui4.AnalyticsLogger;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;
    public final DownloadDialogManager manager;
    public final String url;

    public DialogCancelListener(DownloadDialogManager manager, Activity activity, String url) {
        this.manager = manager;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsLogger.trackGuideEvent(activity, "browser dialog", "auto cancel");
        DebugLog.enableDebug(activity);
        manager.removePending(url);
    }
}
