/*
 * Handles taps in the bottom-sheet menu shown for one downloaded history item. Each entry is
 * matched by view id and acts on the FileInfo through the HistoryAdapter's context: reposting,
 * copying the link, hashtags or title, deleting, opening the post, handing the file to an editor
 * app, or sharing. Most branches also record an analytics event and call DebugLog.enableDebug.
 * Deletion is gated on a storage-permission check, and DeleteConfirmAction repeats the same
 * deletion from its permission-granted callback.
 */
package app.ui4;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.PromoInshotActivity;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.Note;

import app.history.ui.HistoryAdapter;
import app.download.parse.DebugLog;
import app.download.parse.PermissionCallback;
import app.download.parse.ShareUtils;

public class HistoryMenuListener implements View.OnClickListener {

	public final BottomSheetDialog dialog;
	public final FileInfo fileInfo;
	public final HistoryAdapter adapter;

	public HistoryMenuListener(HistoryAdapter adapter, FileInfo fileInfo, BottomSheetDialog dialog) {
		this.adapter = adapter;
		this.fileInfo = fileInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_repost: {
				// File type 8 holds notes, and only the first note is shared, as a video or an
				// image by its own flag. An empty note list would throw IndexOutOfBoundsException.
				// A missing file is not shared, but the event is still tracked.
				if (fileInfo.getFileType() == 8) {
					Note note = fileInfo.noteArray.get(0);
					File sub_file;
					if (note.isVideo()) {
						sub_file = new File(note.getVideoPath(adapter.context));
					} else {
						sub_file = new File(note.getImagePath(adapter.context));
					}
					if (sub_file.exists()) {
						ShareUtils.shareToInstagram(adapter.context, sub_file.getAbsolutePath(),
								note.isVideo(), fileInfo.getTitle());
					}
				} else {
					File file = new File(fileInfo.getFilePath());
					if (file.exists()) {
						// File types 1 and 2 are shared as video, and all others as images.
						ShareUtils.shareToInstagram(adapter.context, fileInfo.getFilePath(),
								fileInfo.getFileType() == 1
										|| fileInfo.getFileType() == 2, fileInfo.getTitle());
					}
				}
				AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "转发按钮");
				DebugLog.enableDebug(adapter.context);
				break;
			}

			case R.id.tv_copy_url: {
				ClipboardUtils.copyText(adapter.context, "itemurl", fileInfo.getDownloadLink());
				AnalyticsLogger.showToast(adapter.context, adapter.context.getString(R.string.toast_has_copy_url), Toast.LENGTH_SHORT);
				AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "copyurl按钮");
				DebugLog.enableDebug(adapter.context);
				break;
			}
			case R.id.tv_copy_tags:
				// With no hashtag only a toast is shown, and no event is tracked.
				if (!TextUtils.isEmpty(fileInfo.getHashTag())) {
					ShareUtils.copyToClipboard(adapter.context, "hashTag", fileInfo.getHashTag());
					AnalyticsLogger.showToast(adapter.context, adapter.context.getString(R.string.toast_has_copy_hashtags), Toast.LENGTH_SHORT);
					AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "copytags按钮");
					DebugLog.enableDebug(adapter.context);
				} else {
					AnalyticsLogger.showToast(adapter.context, adapter.context.getString(R.string.toast_no_hashtags), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.tv_copy_all:
				// An empty title does nothing apart from dismissing the dialog.
				if (!TextUtils.isEmpty(fileInfo.getTitle())) {
					ShareUtils.copyToClipboard(adapter.context, "title", fileInfo.getTitle());
					AnalyticsLogger.showToast(adapter.context, adapter.context.getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
					AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "copyAll按钮");
					DebugLog.enableDebug(adapter.context);
				}
				break;
			case R.id.tv_delete: {
				// Deletes at once when the permission check returns true; otherwise the removal is
				// left to DeleteConfirmAction, which does the same two steps in
				// onPermissionGranted. The event is tracked either way.
				if (AnalyticsLogger.requestStoragePermission(adapter.host.getActivity(), new DeleteConfirmAction(this))) {
					adapter.deleteItem(fileInfo);
					adapter.selectedFiles.remove(fileInfo);
				}
				AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "删除按钮");
				DebugLog.enableDebug(adapter.context);
				break;
			}
			case R.id.tv_location: {
				// When the link counts as a long shortcode, the user's profile URL is opened
				// instead of the stored link.
				if (AnalyticsLogger.isLongShortcode(adapter.context, fileInfo.getDownloadLink())) {
					ShareUtils.openInstagramPost(adapter.context, "https://www.instagram.com/" + fileInfo.getUsername());
				} else {
					ShareUtils.openInstagramPost(adapter.context, fileInfo.getDownloadLink());
				}
				AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "定位按钮");
				DebugLog.enableDebug(adapter.context);
				break;
			}
			case R.id.tv_edit: {
				File file = null;
				// The video flag comes from the file type, except for type 8, where the first note
				// decides, matching the file picked below.
				boolean video = fileInfo.getFileType() == 1 || fileInfo.getFileType() == 2;
				switch (fileInfo.getFileType()) {
					case 8: {
						Note note = fileInfo.noteArray.get(0);
						video = note.isVideo();
						file = note.isVideo() ? new File(note.getVideoPath(adapter.context)) : new File(note.getImagePath(adapter.context));
						break;
					}
					default:
						file = new File(fileInfo.getFilePath());
						break;
				}
				if (file != null) {
					Context context = adapter.context;
					String absolutePath = file.getAbsolutePath();
					try {
						Intent intent;
						// If the editor package is not installed, or has no launch intent, the
						// promo activity opens. Otherwise the file is sent to that package through
						// a chooser. Any failure to start the activity is reported and swallowed.
						if (!ShareUtils.isPackageInstalled(context, "com.camerasideas.instashot")) {
							intent = new Intent(context, PromoInshotActivity.class);
						} else if (context.getPackageManager()
								.getLaunchIntentForPackage("com.camerasideas.instashot") != null) {
							Intent sendIntent = new Intent("android.intent.action.SEND");
							sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sendIntent.setPackage("com.camerasideas.instashot");
							sendIntent.putExtra("android.intent.extra.STREAM",
									Uri.fromFile(new File(absolutePath)));
							sendIntent.setType(video ? "video/*" : "image/*");
							intent = Intent.createChooser(sendIntent, "Share");
						} else {
							intent = new Intent(context, PromoInshotActivity.class);
						}
						context.startActivity(intent);
					} catch (Exception e) {
						AnalyticsLogger.reportError(context, e);
						e.printStackTrace();
					}
				}
				break;
			}
			case R.id.tv_share:
				ShareUtils.shareFile(adapter.context, fileInfo);
				AnalyticsLogger.trackGuideEvent(adapter.context, "历史页面", "分享时文件不存在");
				DebugLog.enableDebug(adapter.context);
				break;
			default:
				break;
		}
		// Every case reaches this line, including unknown ids, so the sheet closes after any tap.
		dialog.dismiss();
	}

	/**
	 * Permission callback passed in by the delete entry; it holds the outer listener explicitly
	 * and removes the item from both the adapter and its selection.
	 */
	public class DeleteConfirmAction implements PermissionCallback {

		public final HistoryMenuListener owner;

		public DeleteConfirmAction(HistoryMenuListener owner) {
			this.owner = owner;
		}

		@Override
		public void onPermissionGranted() {
			owner.adapter.deleteItem(owner.fileInfo);
			owner.adapter.selectedFiles.remove(owner.fileInfo);
		}
	}
}
