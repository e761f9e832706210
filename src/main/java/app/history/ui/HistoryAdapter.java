/*
 * Binds a list of FileInfo history records to rows of item_finish_file_list. Each row's thumbnail,
 * badges and progress overlay are chosen by file type and by whether the file is already on disk.
 * Rows still waiting for a file with download state 1 ask FileDownloader for status, bytes so far
 * and total, and updateProgress turns that into icons or a percentage. Audio titles, album art and
 * APK icons load on AsyncTasks, are cached by file path, and are applied only while the row's view
 * tag still holds that path. openItem opens, pauses, restarts or re-dispatches an entry,
 * markDownloading stores state 1 in the matching HistoryVo row, and deleteItem removes the files
 * and the database row.
 */
package app.history.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import de.hdodenhof.circleimageview.CircleImageView;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.table.TableInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.event.CodeEvent;
import app.event.DeleteHistoryEvent;
import app.event.ReloadHistoryEvent;
import app.download.page.FinishedFragment;
import app.download.DownloadHistory;
import app.download.DownloadManager;
import app.download.WakeLockManager;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.ShareUtils;
import app.ui4.AnalyticsLogger;
import app.ui4.DataRecord;
import app.ui4.DurationTextLoader;
import app.ui4.AdLogger;
import app.ui4.FileSelectClickListener;
import app.ui4.HistoryManager;
import app.ui4.MoreMenuClickListener;
import app.ui4.UrlManager;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.RoundProgressBar;
import photo.video.downloaderforinstagram.myview.MyImageView;
import photo.video.downloaderforinstagram.vo.AudioInfo;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.Note;
import photo.video.downloaderforinstagram.vo.User;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps references to the caller's lists rather than copies, since the constructor assigns them
 * directly, so changes the owner makes show up after notifyDataSetChanged.
 */
public class HistoryAdapter extends BaseAdapter {
	public FinishedFragment host;

	public Context context;

	public LayoutInflater inflater;

	/**
	 * Rows in display order; getCount reports a null list as zero rows.
	 */
	public ArrayList<FileInfo> files;

	/**
	 * Checked rows in select mode; membership uses contains, so FileInfo equality decides which
	 * boxes appear ticked.
	 */
	public ArrayList<FileInfo> selectedFiles;

	/**
	 * APK icons keyed by file path and held through weak references, so the garbage collector may
	 * clear them; a cleared entry reads as null and getView runs ApkIconTask again.
	 */
	public HashMap<String, WeakReference<Drawable>> drawableCache = new HashMap<String, WeakReference<Drawable>>();

	/**
	 * Audio title and album id keyed by file path, filled by AudioThumbTask.onPostExecute once the
	 * row still matches, so later binds skip the MediaStore query.
	 */
	public HashMap<String, AudioInfo> audioInfoCache = new HashMap<String, AudioInfo>();

	public DurationTextLoader videoDurationLoader;

	public PackageManager packageManager;

	/**
	 * The context comes from fragment.getActivity(), so the fragment must be attached when the
	 * adapter is built or the getPackageManager call fails on null.
	 */
	public HistoryAdapter(FinishedFragment fragment, ArrayList<FileInfo> files,
			ArrayList<FileInfo> selectedFiles) {
		host = fragment;
		context = fragment.getActivity();
		packageManager = context.getPackageManager();
		this.files = files;
		this.selectedFiles = selectedFiles;
		inflater = LayoutInflater.from(context);
		videoDurationLoader = new DurationTextLoader();
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem or getItemId; openItem reads files by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileInfo item = files.get(position);
		ViewHolder viewHolder;
		// A recycled view is reused only when it carries a holder tag; otherwise a new row is
		// inflated with a null parent and its child views are looked up once and stored in the
		// tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_finish_file_list, null);
			viewHolder = new ViewHolder();
			viewHolder.thumb = convertView.findViewById(R.id.thumb);
			viewHolder.thumbApk = convertView.findViewById(R.id.thumb_apk);
			viewHolder.flagBackground = convertView.findViewById(R.id.flag_backg);
			viewHolder.progressBar = convertView
					.findViewById(R.id.round_progress);
			viewHolder.progressText = convertView
					.findViewById(R.id.progress);
			viewHolder.stateIcon = convertView
					.findViewById(R.id.state);
			viewHolder.multiIcon = convertView
					.findViewById(R.id.multi_icon);
			viewHolder.multiNumberText = convertView.findViewById(R.id.multi_number);
			viewHolder.titleText = convertView.findViewById(R.id.title);
			viewHolder.speedText = convertView.findViewById(R.id.speed);
			viewHolder.actionIcon = convertView.findViewById(R.id.action);
			viewHolder.selectIcon = convertView.findViewById(R.id.select);
			viewHolder.avatarImage = convertView
					.findViewById(R.id.iv_default_pic);
			viewHolder.usernameText = convertView
					.findViewById(R.id.tv_username);
			viewHolder.durationText = convertView.findViewById(R.id.tv_video_dur);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// TextUtils.isEmpty also treats a null title as empty, so rows without a title show the
		// file name.
		if(TextUtils.isEmpty(item.getTitle())) {
			viewHolder.titleText.setText(item.getFileName());
		} else {
			try {
				viewHolder.titleText.setText(item.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
				try {
					viewHolder.titleText.setText(item.getTitle());
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		}

		// 设置用户姓名
		viewHolder.usernameText.setText(item.getUsername());
		// 设置用户头像
		DrawableTypeRequest avatarRequest = Glide.with(context).load(item.getPicUrl());
		// The profile image shows default_profile_pic both while loading and when the URL fails,
		// and dontAnimate skips the fade.
		avatarRequest.dontAnimate();
		avatarRequest.error(R.mipmap.default_profile_pic);
		avatarRequest.placeholder(R.mipmap.default_profile_pic);
		avatarRequest.into(viewHolder.avatarImage);

		// Recycled rows keep the previous item's visibility, so every optional overlay is hidden
		// first and each branch below turns on only what it needs.
		viewHolder.thumbApk.setVisibility(View.GONE);
		viewHolder.flagBackground.setVisibility(View.GONE);
		viewHolder.progressBar.setVisibility(View.GONE);
		viewHolder.stateIcon.setVisibility(View.GONE);
		viewHolder.progressText.setVisibility(View.GONE);
		viewHolder.speedText.setVisibility(View.GONE);
		viewHolder.multiIcon.setVisibility(View.GONE);
		viewHolder.multiNumberText.setVisibility(View.GONE);
		viewHolder.durationText.setVisibility(View.GONE);
		// A task still running for the row's previous item then finds no matching tag and drops
		// its audio title or APK icon.
		viewHolder.titleText.setTag(null);
		viewHolder.thumbApk.setTag(null);

		// 类型 8：多图/多视频合集
		if (item.getFileType() == 8) {
			// The cover comes from the first note only. For example, a first note that is a video
			// with its local file present loads that file; if the file is missing, the note's
			// image URL is used, and if that is empty, the item's image link is used.
			DrawableTypeRequest thumbRequest;
			if(item.noteArray.size() > 0) {
				Note note = item.noteArray.get(0);
				String finalPath = note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context);
				String thumbUrl = note.getImageUrl();
				if (!TextUtils.isEmpty(finalPath)) {
					File file = new File(finalPath);
					if (file.exists()) {
						// 本地文件存在，直接使用本地文件作为封面
						thumbRequest = Glide.with(context).load(file);
					} else {
						// 本地文件不存在，先使用网络缩略图，如果没有，使用fileInfo自带的thumb
						if (TextUtils.isEmpty(thumbUrl)) {
							thumbRequest = Glide.with(context).load(item.getImageLink());
						} else {
							thumbRequest = Glide.with(context).load(thumbUrl);
						}
					}
				}else {
					// note没有本地路径，先使用网络缩略图，如果没有，使用fileInfo的imageLink
					if (TextUtils.isEmpty(thumbUrl)) {
						thumbRequest = Glide.with(context).load(item.getImageLink());
					} else {
						thumbRequest = Glide.with(context).load(thumbUrl);
					}
				}

			}else {
				// arraylist size == 0
				thumbRequest = Glide.with(context).load(item.getImageLink());
			}
			thumbRequest.placeholder(R.drawable.bg_trans_small);
			thumbRequest.error(R.drawable.bg_trans_small);
			thumbRequest.into(viewHolder.thumb);

			// With no missing notes, or a download state other than 1, the row shows the album
			// badge; otherwise it shows a done/total counter and the progress overlay.
			int missingCount = countMissingNotes(item);
			if(missingCount == 0 || item.getDownloadState() != 1) {
				viewHolder.multiIcon.setVisibility(View.VISIBLE);
				viewHolder.multiIcon.setImageResource(R.mipmap.filled_grid_album_icon);

			}else {
				viewHolder.multiNumberText.setVisibility(View.VISIBLE);
				// Example: five notes with two files missing gives 5 - 2 = 3 and shows "3/5".
				viewHolder.multiNumberText.setText((item.noteArray.size()-missingCount)+"/"+item.noteArray.size());

				// The loop stops at the first note whose file is missing, so link and savePath
				// name that note's download, which is the one whose progress is shown. Because
				// missingCount was above zero, at least one note was missing when counted.
				String link = "";
				String savePath = "";
				for(Note note : item.noteArray) {
					if(note.isVideo()) {
						link = note.getVideoUrl();
						savePath = note.getVideoPath(context);
					}else {
						link = note.getImageUrl();
						savePath = note.getImagePath(context);
					}
					if(!new File(savePath).exists()) {
						break;
					}
				}
				// FileDownloadUtils.generateId builds the task id from the same URL and path, so
				// getSoFar and getTotal read the same task that getStatus describes; speed is
				// passed as 0.
				int progressKey = FileDownloadUtils.generateId(link, savePath);
				byte progressState = FileDownloader.getImpl().getStatus(link, savePath);
				updateProgress(viewHolder, progressState, FileDownloader.getImpl().getSoFar(progressKey),
						FileDownloader.getImpl().getTotal(progressKey), 0);
			}
		} else {
			// For every type except 8, whether the final file exists decides between local
			// previews and remote links plus download progress.
			final File file = new File(item.getFilePath());
			if (file.exists()) {
				// 如果文件存在
				switch (item.getFileType()) {
				case 0:
				case 3:
					DrawableTypeRequest imageRequest = Glide.with(context).load(item.getFilePath());
					imageRequest.placeholder(R.drawable.thumb_default);
					imageRequest.error(R.drawable.thumb_default);
					imageRequest.into(viewHolder.thumb);
					break;
				case 1:
				case 2:
					// Types 1 and 2 get a duration label and a play badge. Type 1 prefers a cover
					// image stored at buildImagePath with an empty name and falls back to the
					// video file itself.
					videoDurationLoader.loadDuration(viewHolder.durationText,item.getFilePath());
					viewHolder.multiIcon.setVisibility(View.VISIBLE);
					viewHolder.multiIcon.setImageResource(R.mipmap.ic_play_video);
					DrawableTypeRequest videoRequest;
					if(item.getFileType() == 1) {
						File beginDir = new File(ShareUtils.buildImagePath(
								context, item.getImageLink(), "", item.getBeginDir()));
						if(!beginDir.exists()) {
							videoRequest = Glide.with(context).load(item.getFilePath());

						}else {
							videoRequest = Glide.with(context).load(beginDir);
						}
					}else {
						videoRequest = Glide.with(context).load(item.getFilePath());
					}
					videoRequest.placeholder(R.drawable.thumb_default);
					videoRequest.error(R.drawable.thumb_default);
					videoRequest.into(viewHolder.thumb);
					break;
				case 4:
					viewHolder.flagBackground.setVisibility(View.VISIBLE);
					viewHolder.stateIcon.setVisibility(View.VISIBLE);
					viewHolder.stateIcon.setImageResource(R.drawable.ic_audiotrack_black_24dp);
					// On a cache hit the stored title and album art are applied at once. On a miss
					// the row shows defaults, tags titleText with the path and starts
					// AudioThumbTask, which checks that tag before writing.
					AudioInfo audioInfo = audioInfoCache.get(item.getFilePath());
					if(audioInfo != null) {
						if(TextUtils.isEmpty(audioInfo.getAudioName())) {
							viewHolder.titleText.setText(item.getFileName());
						}else {
							viewHolder.titleText.setText(audioInfo.getAudioName());
						}
						RequestManager requestManager = Glide.with(context);
						Uri albumUri = audioInfo.getAlbumUriById();
						DrawableTypeRequest albumRequest = requestManager.from(Uri.class);
						albumRequest.load(albumUri);
						albumRequest.placeholder(R.drawable.thumb_default);
						albumRequest.error(R.drawable.thumb_default);
						albumRequest.into(viewHolder.thumb);
					}else {
						viewHolder.thumb.setImageResource(R.drawable.thumb_default);
						viewHolder.titleText.setText(item.getFileName());
						viewHolder.titleText.setTag(item.getFilePath());
						AudioThumbTask task = new AudioThumbTask(viewHolder.thumb, viewHolder.titleText, item.getFilePath());
						task.execute();
					}
					break;
				case 5:
					// The cache holds weak references, so both a missing key and a cleared
					// reference end in the else branch.
					WeakReference<Drawable> iconRef = drawableCache.get(item.getFilePath());
					Drawable icon = null;
					if(iconRef != null) {
						icon = iconRef.get();
					}
					if(icon != null) {
						// A white base sits under the APK icon view when the real icon is
						// available.
						viewHolder.thumb.setImageResource(R.drawable.white);
						viewHolder.thumbApk.setVisibility(View.VISIBLE);
						viewHolder.thumbApk.setImageDrawable(icon);
					} else {
						viewHolder.thumbApk.setVisibility(View.VISIBLE);
						viewHolder.thumbApk.setImageResource(R.drawable.ic_android_black_24dp);
						viewHolder.thumb.setImageResource(R.drawable.thumb_default);
						viewHolder.thumbApk.setTag(item.getFilePath());
						ApkIconTask task = new ApkIconTask(viewHolder.thumb, viewHolder.thumbApk, item.getFilePath());
						task.execute();
					}
					break;
				// Types 6, 7 and 100 show fixed icons over the default thumbnail and start no
				// background work.
				case 6:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_archive_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 7:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_description_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 100:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_help_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				default:
					break;
				}
			} else {
				// 文件不存在
				switch (item.getFileType()) {
				case 0:
					DrawableTypeRequest linkRequest = Glide.with(context).load(item.getImageLink());
					linkRequest.placeholder(R.drawable.thumb_default);
					linkRequest.error(R.drawable.thumb_default);
					linkRequest.into(viewHolder.thumb);
					break;
				// As when the file exists, type 1 prefers a cover already saved at buildImagePath
				// before loading the remote image link.
				case 1:
					File beginDir = new File(ShareUtils.buildImagePath(
							context, item.getImageLink(), "", item.getBeginDir()));
					DrawableTypeRequest coverRequest;
					if(!beginDir.exists()) {
						coverRequest = Glide.with(context).load(item.getImageLink());
					}else {
						coverRequest = Glide.with(context).load(beginDir);
					}
					coverRequest.placeholder(R.drawable.thumb_default);
					coverRequest.error(R.drawable.thumb_default);
					coverRequest.into(viewHolder.thumb);
					// The duration and play badge appear only when the state is not 1; for state 1
					// the progress block below fills the overlay instead.
					if(item.getDownloadState() != 1) {
						videoDurationLoader.loadDuration(viewHolder.durationText,item.getFilePath());
						viewHolder.multiIcon.setVisibility(View.VISIBLE);
						viewHolder.multiIcon.setImageResource(R.mipmap.ic_play_video);
					}
					break;
				case 2:
					// Type 2 with no final file uses the temp path from FileDownloadUtils.getTempPath for the thumbnail.
					DrawableTypeRequest tempRequest = Glide.with(context).load(new File(FileDownloadUtils.getTempPath(item.getFilePath())));
					tempRequest.placeholder(R.drawable.thumb_default);
					tempRequest.error(R.drawable.thumb_default);
					tempRequest.into(viewHolder.thumb);
					if(item.getDownloadState() != 1) {
						videoDurationLoader.loadDuration(viewHolder.durationText,item.getFilePath());
						viewHolder.multiIcon.setVisibility(View.VISIBLE);
						viewHolder.multiIcon.setImageResource(R.mipmap.ic_play_video);
					}
					break;
				case 3:
					// Type 3 has no separate preview link, so the download link itself is loaded
					// as the thumbnail.
					DrawableTypeRequest gifRequest = Glide.with(context).load(item.getDownloadLink());
					gifRequest.placeholder(R.drawable.thumb_default);
					gifRequest.error(R.drawable.thumb_default);
					gifRequest.into(viewHolder.thumb);
					break;
				case 4:		
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_audiotrack_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 5:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_android_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 6:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_archive_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 7:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_description_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				case 100:
					viewHolder.thumbApk.setVisibility(View.VISIBLE);
					viewHolder.thumbApk.setImageResource(R.drawable.ic_help_black_24dp);
					viewHolder.thumb.setImageResource(R.drawable.thumb_default);
					break;
				default:
					break;
				}
				
				// The task id and status use DownloadHelper.getFileLink and the file path, the
				// same pair openItem uses to pause or restart this download.
				if (item.getDownloadState() == 1) {
					int key = FileDownloadUtils.generateId(DownloadHelper.getFileLink(item),item.getFilePath());
					byte state = FileDownloader.getImpl().getStatus(DownloadHelper.getFileLink(item),item.getFilePath());
					updateProgress(viewHolder, state, FileDownloader.getImpl().getSoFar(key),
							FileDownloader.getImpl().getTotal(key), 0);
					DebugLog.enableDebug(context);
				}
			}
		}
		// Select mode 0 shows the per-row menu button; any other value shows the check box.
		if(host.selectMode == 0) {
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
			viewHolder.selectIcon.setVisibility(View.GONE);
		}else {
			viewHolder.actionIcon.setVisibility(View.GONE);
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
			if(selectedFiles.contains(item)) {
				viewHolder.selectIcon.setImageResource(R.drawable.ic_check_box);
			}else {
				// An unchecked box uses the outline icon that matches the user's night mode
				// setting.
				if (User.getInstance(context).isNightMode()) {
					viewHolder.selectIcon.setImageResource(R.drawable.ic_check_box_outline_dark);
				} else {
					viewHolder.selectIcon.setImageResource(R.drawable.ic_check_box_outline_light);
				}
			}
		}

		// Listeners are rebuilt on every bind so they capture the current item and holder, not
		// those of the row's earlier item.
		viewHolder.actionIcon.setOnClickListener(new MoreMenuClickListener(this, viewHolder, item));
		viewHolder.selectIcon.setOnClickListener(new FileSelectClickListener(this, item));
		return convertView;
	}

	/**
	 * Reads the icon from an archive file off the main thread; the execute parameters are unused
	 * and the path comes from the constructor.
	 */
	public class ApkIconTask extends AsyncTask<String, Void, Drawable> {
		public ImageView thumbView;

		public ImageView apkIconView;

		public String filePath;

		public ApkIconTask(ImageView thumbView, ImageView apkIconView, String filePath) {
			super();
			this.thumbView = thumbView;
			this.apkIconView = apkIconView;
			this.filePath = filePath;
		}

		@Override
		public Drawable doInBackground(String... params) {
			Drawable icon = null;
			try {
				// getPackageArchiveInfo returns null when the archive can't be parsed. Pointing
				// sourceDir and publicSourceDir at the file makes loadIcon read resources from the
				// archive itself.
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, 0);
				if (packageInfo != null) {
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					appInfo.sourceDir = filePath;
					appInfo.publicSourceDir = filePath;
					icon = appInfo.loadIcon(packageManager);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return icon;
		}

		@Override
		public void onPostExecute(Drawable result) {
			// A null result leaves the generic Android icon in place. A result whose row tag no
			// longer equals filePath is neither shown nor cached.
			if (result != null) {
				if(!TextUtils.isEmpty(filePath)) {
					if (apkIconView.getTag() == null || !apkIconView.getTag().toString().equals(filePath)) {
						return;
					}
					// 设置图标缓存
					drawableCache.put(filePath, new WeakReference<Drawable>(result));
					thumbView.setImageResource(R.drawable.white);
					apkIconView.setVisibility(View.VISIBLE);
					apkIconView.setImageDrawable(result);
				}
			}
		}
	}

	/**
	 * Looks up the audio file's title and album id in MediaStore by matching the DATA column to
	 * the file path, then applies them to the row.
	 */
	public class AudioThumbTask extends AsyncTask<String, Void, AudioInfo> {
		public ImageView thumbView;

		public TextView titleView;

		public String filePath;

		public AudioThumbTask(ImageView thumbView, TextView titleView, String filePath) {
			super();
			this.thumbView = thumbView;
			this.titleView = titleView;
			this.filePath = filePath;
		}

		@Override
		public AudioInfo doInBackground(String... params) {
			// Always returns a non-null AudioInfo; it stays empty when there is no matching row or
			// the query throws.
			AudioInfo result = new AudioInfo();
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ "title", "album_id" },
						MediaStore.Audio.Media.DATA + "= ?",new String[]{filePath}, null);
				// Only the first matching MediaStore row is read.
				if(cursor != null && cursor.moveToNext()) {
					result.setAudioName(cursor.getString(cursor.getColumnIndexOrThrow(
							MediaStore.Audio.Media.TITLE)));
					result.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow(
							MediaStore.Audio.Media.ALBUM_ID)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null && !cursor.isClosed()) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		public void onPostExecute(AudioInfo result) {
			// Skips the update when the adapter has lost its host or context.
			if(host == null || context == null) {
				return;
			}
			if (!TextUtils.isEmpty(filePath)) {
				// The tag check drops results for rows that have since been rebound to a different
				// path.
				if (titleView.getTag() == null
						|| !titleView.getTag().toString().equals(filePath)) {
					return;
				}
				// An empty MediaStore title keeps the file name set during binding.
				if (!TextUtils.isEmpty(result.getAudioName())) {
					titleView.setText(result.getAudioName());
				}
				try {
					RequestManager requestManager = Glide.with(context);
					Uri albumUri = result.getAlbumUriById();
					DrawableTypeRequest albumRequest = requestManager.from(Uri.class);
					albumRequest.load(albumUri);
					albumRequest.placeholder(R.drawable.thumb_default);
					albumRequest.error(R.drawable.thumb_default);
					albumRequest.into(thumbView);
					// The result is cached only after the album-art request is set up without an
					// exception, so a failure leads to a fresh query on the next bind.
					audioInfoCache.put(filePath, result);
				} catch (Exception e) {
					e.printStackTrace();
					AdLogger.getInstance().logThrowable(context, e);
				}
			}
		}
	}

	/**
	 * Shows download state over a row: the flag and state icon are turned on and the percent views
	 * reset before the status decides what stays visible.
	 */
	public final void updateProgress(ViewHolder viewHolder, byte state, long finishedSize,
			long size, int speed) {
		viewHolder.flagBackground.setVisibility(View.VISIBLE);
		viewHolder.stateIcon.setVisibility(View.VISIBLE);
		viewHolder.progressText.setVisibility(View.GONE);
		viewHolder.progressBar.setVisibility(View.GONE);
		switch (state) {
		case FileDownloadStatus.pending:
		case FileDownloadStatus.connected:
		case FileDownloadStatus.retry:
		case FileDownloadStatus.started:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_watch_later_white_24dp);			
			break;
		case FileDownloadStatus.progress:
		case FileDownloadStatus.blockComplete:	
			int max = 0;
			// The percentage truncates and stays 0 when either size is unknown or zero, which
			// avoids dividing by zero. Example: 1,999 of 4,000 bytes gives 49.975, shown as 49%.
			if(size > 0 && finishedSize > 0) {
				max = (int) (((double)finishedSize*100)/size);
			}
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setProgress(max);
			viewHolder.progressText.setVisibility(View.VISIBLE);
			viewHolder.progressText.setText(max+"%");
			viewHolder.speedText.setVisibility(View.VISIBLE);
			viewHolder.speedText.setText(Formatter.formatFileSize(context, speed)+"/S");
			viewHolder.stateIcon.setVisibility(View.GONE);
			break;
		case FileDownloadStatus.error:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_error_white_24dp);
			break;
		// A completed download triggers a full refresh so the row is rebound and picks its branch
		// from the disk state again.
		case FileDownloadStatus.completed:
			this.notifyDataSetChanged();
			break;
		case FileDownloadStatus.warn:
			break;
		// Any other status, such as paused or INVALID_STATUS, shows the download icon.
		default:
			viewHolder.stateIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
			break;
		}
	}

	/**
	 * Caches one row's child views so a recycled row needs no findViewById calls.
	 */
	public class ViewHolder {
		public MyImageView thumb;
		public MyImageView thumbApk;
		public ImageView flagBackground;
		public RoundProgressBar progressBar;
		public ImageView stateIcon;
		public TextView progressText;
		public ImageView multiIcon;
		public TextView multiNumberText;
		public TextView titleText;
		public TextView speedText;
		public ImageView actionIcon;
		public ImageView selectIcon;
		public CircleImageView avatarImage;
		public TextView usernameText;
		public TextView durationText;
	}

	/**
	 * Positions outside the list are ignored.
	 */
	public void openItem(int position) {
		if (position < 0 || position >= files.size()) {
			return;
		}
		boolean needNotify = false;
		File file;
		FileInfo fileInfo = files.get(position);		
		// A type 8 entry whose files are all present opens at once. Otherwise it is marked state 1
		// and its notes are checked in order.
		if(fileInfo.getFileType() == 8) {
			if(countMissingNotes(fileInfo) == 0) {
				DownloadHelper.openFile(context, fileInfo);
				return;
			}
			markDownloading(fileInfo);
			for(Note note : fileInfo.noteArray) {
				if(note.isVideo()) {
					file = new File(note.getVideoPath(context));
					byte state = FileDownloader.getImpl().getStatus(note.getVideoUrl(), file.getAbsolutePath());
					// A missing note whose task is INVALID_STATUS, paused or error starts
					// downloads for every missing note. Videos are passed type 1 and images type
					// 0.
					if(!file.exists() && (state == FileDownloadStatus.INVALID_STATUS || 
							state == FileDownloadStatus.paused || state == FileDownloadStatus.error)) {
						for(Note downnote : fileInfo.noteArray) {
							if(downnote.isVideo()) {
								if(!new File(downnote.getVideoPath(context)).exists()) {
									DownloadManager.getInstance().startDownload(downnote.getVideoUrl(), downnote.getVideoPath(context), 1);
								}
							}else {
								if(!new File(downnote.getImagePath(context)).exists()) {
									DownloadManager.getInstance().startDownload(downnote.getImageUrl(), downnote.getImagePath(context), 0);
								}
							}
						}
						needNotify = true;
					}
				}else {
					file = new File(note.getImagePath(context));
					byte state = FileDownloader.getImpl().getStatus(note.getImageUrl(), file.getAbsolutePath());
					if(!file.exists() && (state == FileDownloadStatus.INVALID_STATUS || 
							state == FileDownloadStatus.paused || state == FileDownloadStatus.error)) {
						for(Note downnote : fileInfo.noteArray) {
							if(downnote.isVideo()) {
								if(!new File(downnote.getVideoPath(context)).exists()) {
									DownloadManager.getInstance().startDownload(downnote.getVideoUrl(), downnote.getVideoPath(context), 1);
								}
							}else {
								if(!new File(downnote.getImagePath(context)).exists()) {
									DownloadManager.getInstance().startDownload(downnote.getImageUrl(), downnote.getImagePath(context), 0);
								}
							}
						}
						needNotify = true;
					}
				}
				// After one restart pass the method returns, so at most one batch of downloads
				// starts per tap. If no missing note is in a restartable state, nothing is
				// started.
				if(needNotify) {
					return;
				}
			}
		}else if (!new File(fileInfo.getFilePath()).exists()) {
			byte state;			
			String fileLink = DownloadHelper.getFileLink(fileInfo);
			// Without a download link the tap is only logged.
			if(TextUtils.isEmpty(fileLink)) {
				AnalyticsLogger.trackGuideEvent(context, "历史页面_touchItem", "touchType"+fileInfo.getFileType());
				DebugLog.enableDebug(context);
				return;
			}
			state = FileDownloader.getImpl().getStatus(fileLink, fileInfo.getFilePath());
			// These states let the download start again below. States 1, 2, 3, 5 and 6 are passed
			// to FileDownloader.getImpl().pause and the list is refreshed instead. Any other state does nothing.
			if ((state == FileDownloadStatus.toLaunchPool)
					|| (state == FileDownloadStatus.toFileDownloadService)
					|| (state == FileDownloadStatus.paused)
					|| (state == FileDownloadStatus.error)
					|| (state == FileDownloadStatus.INVALID_STATUS)) {
				//downLoadItem fileInfo
				AnalyticsLogger.trackGuideEvent(context, "历史页面_touchItem", "touchItem"+fileInfo.getDownloadLink());
				DebugLog.enableDebug(context);
			} else if ((state == FileDownloadStatus.pending || state == FileDownloadStatus.connected || state == FileDownloadStatus.progress
					|| state == FileDownloadStatus.retry || state == FileDownloadStatus.started)) {
				FileDownloader.getImpl().pause(FileDownloadUtils.generateId(fileLink, fileInfo.getFilePath()));
				this.notifyDataSetChanged();
				return;
			} else {
				return;
			}
			// An entry of type 0 or 1 with no image link is deleted and not downloaded. Its
			// download link is copied to the clipboard and handed to UrlManager in a DataRecord
			// with code 7.
			if(TextUtils.isEmpty(fileInfo.getImageLink()) && 
					(fileInfo.getFileType() == 0 
					|| fileInfo.getFileType() == 1
					|| fileInfo.getFileType() == 8)) {
				//删除记录
				deleteItem(fileInfo);//直接删除
				EventBus.getDefault().post(new CodeEvent(0));
				// 复制原文链接到剪切板
				ShareUtils.copyToClipboard(context, "itemurl", fileInfo.getDownloadLink());
				// 分发链接记录
				DataRecord record = new DataRecord();
				record.code = 7;
				record.timestamp = System.currentTimeMillis();
				record.message = fileInfo.getDownloadLink();
				UrlManager.getInstance(context).dispatchUrl(record);
				return;
			}			
			//开始下载项目
			markDownloading(fileInfo);
			DownloadManager.getInstance().startDownload(fileLink, fileInfo.getFilePath(), fileInfo.getFileType());
			this.notifyDataSetChanged();
			return;
		} else {
			DownloadHelper.openFile(context, fileInfo);
		}
	}

	/**
	 * Does nothing when the state is already 1. Otherwise it updates the in-memory item and the
	 * list, then the stored HistoryVo whose date equals the item's date, so date acts as the
	 * record key; only the first match is updated and ReloadHistoryEvent is posted.
	 */
	public final void markDownloading(FileInfo fileInfo) {
		if(fileInfo.getDownloadState() != 1) {
			fileInfo.setDownloadState(1);
			this.notifyDataSetChanged();
			//修改数据库状态
			//读取fileInfo的HistotyVo
			List<HistoryVo> voOldList = FinalDb.create(context).findAllByWhere(HistoryVo.class, "date = " + fileInfo.getDate());
			if(voOldList != null && voOldList.size() > 0) {
				HistoryVo newVo = voOldList.get(0);
				if(newVo != null) {
					newVo.setDownloadState(1);
					DownloadHistory.getInstance().trackMissingFiles(context, newVo);
					HistoryManager.getInstance().updateHistory(context, newVo);
					EventBus.getDefault().post(new ReloadHistoryEvent());
				}				
			}
		}		
	}

	/**
	 * Each note is checked only for the file of its own kind. Example: three notes where only one
	 * video file is absent returns 1; an empty noteArray returns 0.
	 */
	public final int countMissingNotes(FileInfo fileInfo) {
		int count = 0;
		for(Note note : fileInfo.noteArray) {
			String path = "";
			if(note.isVideo()) {
				path = note.getVideoPath(context);
			}else {
				path = note.getImagePath(context);
			}
			if(!new File(path).exists()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Removes the files tied to the entry by type. Type 1 also removes its separate video and
	 * cover image, and type 8 removes each note's image plus its video when the note is a video.
	 * Every type removes the main file path.
	 */
	public void deleteItem(FileInfo item) {
		switch (item.getFileType()) {
		case 0:
			DownloadHelper.deleteFile(context, item.getImageLink(),
					ShareUtils.buildImagePath(context, item.getImageLink(), item.getFileName(), item.getBeginDir()));
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		case 3:
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		case 1:
			DownloadHelper.deleteFile(context, item.getVideoLink(), 
					ShareUtils.buildVideoPath(context, item.getVideoLink(), item.getFileName(), item.getBeginDir()));
			DownloadHelper.deleteFile(context, item.getImageLink(),
					ShareUtils.buildImagePath(context, item.getImageLink(), "", item.getBeginDir()));
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		case 8:
			for(Note note : item.noteArray) {
				DownloadHelper.deleteFile(context, note.getImageUrl(), note.getImagePath(context));
				if(note.isVideo()) {
					DownloadHelper.deleteFile(context, note.getVideoUrl(), note.getVideoPath(context));
				}
			}
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		case 2:
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		default:
			DownloadHelper.deleteFile(context, item.getDownloadLink(), item.getFilePath());
			break;
		}		
		
		//通知记录已删除
		EventBus.getDefault().post(new DeleteHistoryEvent(item.getDate(), item.getDownloadLink()));
		// The clipboard is emptied only when its text equals this entry's download link.
		if(TextUtils.equals(ShareUtils.readClipboard(context), item.getDownloadLink())) {
			ShareUtils.copyToClipboard(context, "url", "");
		}
		// 从数据库删除该记录
		FinalDb db = FinalDb.create(context);
		String where = "date = " + item.getDate();
		db.checkTableExist(HistoryVo.class);
		TableInfo table = TableInfo.get(HistoryVo.class);
		StringBuffer buffer = new StringBuffer("DELETE FROM " + table.tableName);
		if (!TextUtils.isEmpty(where)) {
			buffer.append(" WHERE ");
			buffer.append(where);
		}
		String sql = buffer.toString();
		db.debugSql(sql);
		db.db.execSQL(sql);
		// After the row is gone, the wake lock manager may release its lock if idle, and the
		// delete is logged to analytics.
		WakeLockManager.getInstance().releaseIfIdle(context);
		AnalyticsLogger.trackGuideEvent(this.context, "历史页面", "删除按钮");
	}
}
