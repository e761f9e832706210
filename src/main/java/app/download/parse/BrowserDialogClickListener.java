/*
 * Handles a click on the browser dialog: removes the URL's pending entry from the manager, logs a
 * cancel-touch analytics event, turns on debug logging for the activity, then dismisses the
 * dialog.
 */
package app.download.parse;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui4.AnalyticsLogger;

public class BrowserDialogClickListener implements DialogInterface.OnClickListener {
    public final DownloadDialogManager callback;
    public final String url;
    public final Activity activity;


    public BrowserDialogClickListener(DownloadDialogManager callback, String url, Activity activity) {
        this.callback = callback;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.removePending(url);
        AnalyticsLogger.trackGuideEvent(activity, "browser dialog", "touch cancel");
        DebugLog.enableDebug(activity);
        dialog.dismiss();
    }
}
