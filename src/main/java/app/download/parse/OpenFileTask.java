/*
 * Holds a listener and file info so playback can run later, once storage permission is granted.
 */
package app.download.parse;

import photo.video.downloaderforinstagram.vo.FileInfo;

public class OpenFileTask implements PermissionCallback {
	public final FileInfo info;
	public final WatchOnlineListener owner;
	public OpenFileTask(WatchOnlineListener owner, FileInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onPermissionGranted() {
		ShareUtils.playVideo(owner.activity, info);
	}

}
