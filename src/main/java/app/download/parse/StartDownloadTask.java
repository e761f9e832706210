/*
 * Deferred work handed to the permission request. Once access is granted, it saves the record of
 * the download chosen in the browser dialog from the url, resource link, media type and file name
 * held by the listener, then tracks the event and shows the starting toast.
 */
package app.download.parse;

import android.app.Activity;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HistoryVo;

/**
 * Starts a download chosen in the browser dialog.
 */
public class StartDownloadTask implements PermissionCallback {
    /**
     * Supplies the activity and every download detail; it is read only when the permission is
     * granted.
     */
    public final DownloadButtonListener params;


    public StartDownloadTask(DownloadButtonListener params) {
        this.params = params;
    }

    /**
     * Saves the record before tracking; the event reads "download again" when the dialog came from
     * a history item, "download" otherwise.
     */
    @Override
    public void onPermissionGranted() {
        DownloadHelper.saveDownloadRecord(params.activity,
                params.url, params.resLink, params.mediaType, params.fileName);
        HistoryVo history = params.history;
        Activity activity = params.activity;
        AnalyticsLogger.trackGuideEvent(activity, "browser dialog", history == null ? "download" : "download again");
        DebugLog.enableDebug(activity);
        AnalyticsLogger.showToast(params.activity, params.activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
    }
}
