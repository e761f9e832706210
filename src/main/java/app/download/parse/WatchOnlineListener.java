/*
 * Handles the dialog choice to watch a link online: it drops the link's pending entry, logs the
 * choice, builds the file info and plays it, asking for storage permission first.
 */
package app.download.parse;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;

public class WatchOnlineListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final DownloadDialogManager callback;
	public final String link;

	public final String resLink;
	public final HistoryVo history;
	public final int fileType;
	public final String fileName;
	public WatchOnlineListener(DownloadDialogManager callback, String link, Activity activity,
							   HistoryVo history, int fileType, String resLink, String fileName) {
		this.callback = callback;
		this.link = link;
		this.activity = activity;
		this.history = history;
		this.fileType = fileType;
		this.resLink = resLink;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.removePending(link);

		AnalyticsLogger.trackGuideEvent(activity, "browser dialog", "watch onLine");
		DebugLog.enableDebug(activity);

		FileInfo info = new FileInfo();
		// Without a history record the info comes from the constructor fields; with one,
		// DownloadHelper builds it from the record and those fields are ignored.
		if (this.history == null) {
			info.setFileType(this.fileType);
			info.setResLink(this.resLink);
			info.setDownloadLink(this.link);
			info.setFileName(this.fileName);
		} else {
			info = DownloadHelper.buildFileInfo(this.activity, this.history);
		}

		// If permission is already held, play now; otherwise OpenFileTask plays the same info once
		// it is granted.
		boolean granted = AnalyticsLogger.requestStoragePermission(this.activity, new OpenFileTask(this, info));
		if (granted) {
			ShareUtils.playVideo(this.activity, info);
		}

	}
}
