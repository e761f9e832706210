/*
 * Runs when the user confirms a download in DownloadDialogManager's dialog. It frees the URL in
 * the manager and closes the dialog. If storage permission is already held, it also saves the
 * download record, logs the event and shows a toast. When permission still has to be asked,
 * StartDownloadTask receives this listener, whose final fields carry everything the record needs.
 */
package app.download.parse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HistoryVo;

/**
 * Download button of the download dialog, labelled "download again" when a history entry exists.
 */
public class DownloadButtonListener implements DialogInterface.OnClickListener {
    public final String url;
    public final Activity activity;
    public final String resLink;
    public final int mediaType;
    public final String fileName;
    /**
     * Null when the URL has no history entry; only the event label depends on it.
     */
    public final HistoryVo history;
    public final DownloadDialogManager dialogManager;

    public DownloadButtonListener(DownloadDialogManager dialogManager, String url, Activity activity, String resLink, int mediaType, String fileName, HistoryVo history) {
        this.dialogManager = dialogManager;
        this.url = url;
        this.activity = activity;
        this.resLink = resLink;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URL is released before the permission check, so the same URL can open a dialog again
        // even if permission is not granted.
        this.dialogManager.removePending(this.url);
        dialog.dismiss();
        // The record is saved here only when this returns true. The wrapping listener is handed
        // over for the other case.
        if (AnalyticsLogger.requestStoragePermission(activity, new StartDownloadTask(this))) {
            // mediaType and fileName go into the record exactly as the dialog built them; history
            // is not passed.
            DownloadHelper.saveDownloadRecord(activity, url, resLink, mediaType, fileName);
            // A non-null history means this URL was downloaded before.
            AnalyticsLogger.trackGuideEvent(activity, "browser dialog", null == history ? "download" : "download again");
            DebugLog.enableDebug(activity);
            AnalyticsLogger.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
        }
    }
}
