/*
 * Gathers static helpers for the downloader. They map a history record or a parsed page to local
 * paths and start downloads for files missing on disk, save a new download as a history record and
 * announce it on the event bus, and open finished files by their type code. In the download paths,
 * type 0 is handled as an image and 1 as a video. Type 8 is an album whose notes the history
 * record stores as JSON in its video url field, and other codes use the generic link and the
 * download directory. buildFileInfo and getSavePath are the shared core that autoDownloadHistory,
 * isDownloaded and saveDownloadRecord build on, and screen metrics are cached in static fields.
 */
package app.download.parse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;

import org.json.JSONArray;
import org.json.JSONException;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.EmptyActivity;
import photo.video.downloaderforinstagram.activity.ImagePreActivity;
import photo.video.downloaderforinstagram.activity.MultiPreActivity;
import photo.video.downloaderforinstagram.service.FloatWindowService;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;
import photo.video.downloaderforinstagram.vo.User;

import app.ads.ExitAdManager;
import app.ads.NativeAdManager;
import app.ads.interstitial2.AdViewHolder;
import app.ads.interstitial2.FullAdManager;
import app.ads.interstitial2.SplashAdManager;
import app.download.DownloadHistory;
import app.download.DownloadManager;
import app.download.WakeLockManager;
import app.event.AddHistoryEvent;
import app.event.FlagEvent;
import app.event.RebootEvent;
import net.tsz.afinal.FinalDb;
import org.greenrobot.eventbus.EventBus;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DownloadHelper {

    public static String pausedActivityName;
    public static boolean ready;
    /**
     * Filled lazily by getScreenWidth or getDensity, together with screenWidth; a value of zero
     * means the metrics have not been read yet.
     */
    public static float density;
    public static int screenWidth;

    /**
     * Sets pausedActivityName to the empty string and ready to true, and leaves the cached screen
     * metrics untouched.
     */
    public static void resetState() {
        pausedActivityName = "";
        ready = true;
    }

    /**
     * Reads display metrics only while screenWidth is still 0 and caches the width and the density
     * in one step. Later calls ignore ctx and return the first value read, even if the
     * configuration changes afterwards.
     */
    public static int getScreenWidth(Context ctx) {
        if (screenWidth == 0) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            density = dm.density;
        }
        return screenWidth;
    }

    /**
     * Uses the same lazy read, keyed on density being 0. Because both fields are filled together,
     * a call to this after getScreenWidth returns without touching ctx.
     */
    public static float getDensity(Context ctx) {
        if (density == 0) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            density = dm.density;
        }
        return density;
    }

    /**
     * Starts a download for each file of the record that is not yet on disk, picking the url by
     * type. Type 0 uses the image url, 1 the video url, 8 each parsed note, and any other type the
     * generic url with the record's own type. Files that already exist are skipped, so a second
     * call for a finished record starts nothing.
     */
    public static void autoDownloadHistory(Context context, HistoryVo data) {
        String savePath;
        File file;
        switch (data.getType()) {
            case 0:
                savePath = getSavePath(context, data);
                file = new File(savePath);
                if (!file.exists()) {
                    // The last argument is the media type given to the download manager: 0 for an
                    // image, and 1 for the videos below.
                    DownloadManager.getInstance().startDownload(data.getImgUrl(), file.getAbsolutePath(),
                            0);
                    AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                            "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                    DebugLog.enableDebug(context);
                }
                break;
            case 1:
                savePath = getSavePath(context, data);
                file = new File(savePath);
                if (!file.exists()) {
                    DownloadManager.getInstance().startDownload(data.getVideoUrl(), file.getAbsolutePath(),
                            1);
                    AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                            "\u5f00\u59cb\u4e3a\u7528\u6237\u81ea\u52a8\u4e0b\u8f7d\u89c6\u9891");
                    DebugLog.enableDebug(context);
                }
                break;
            case 8:
                // Album notes come from the JSON that buildFileInfo parses. If that JSON is empty
                // or invalid, noteArray gets no entries and the loop starts nothing.
                FileInfo fileInfo = DownloadHelper.buildFileInfo(context, data);
                for (Note note : fileInfo.noteArray) {
                    // Only the video is fetched for video notes here; unlike autoDownloadHtml, no
                    // cover image is saved for them.
                    if (note.isVideo()) {
                        String videoPath = note.getVideoPath(context);
                        file = new File(videoPath);
                        if (!file.exists()) {
                            DownloadManager.getInstance().startDownload(note.getVideoUrl(), file.getAbsolutePath(),
                                    1);
                            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                    "\u5f00\u59cb\u4e3a\u7528\u6237\u81ea\u52a8\u4e0b\u8f7d\u89c6\u9891");
                            DebugLog.enableDebug(context);
                        }
                    } else {
                        String imgPath = note.getImagePath(context);
                        file = new File(imgPath);
                        if (!file.exists()) {
                            DownloadManager.getInstance().startDownload(note.getImageUrl(), file.getAbsolutePath(),
                                    0);
                            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                    "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                            DebugLog.enableDebug(context);
                        }
                    }
                }
                break;
            default:
                // The path is the record's file name inside the download directory, following the
                // default branch of getSavePath.
                savePath = getSavePath(context, data);
                file = new File(savePath);
                if (!file.exists()) {
                    DownloadManager.getInstance().startDownload(data.getUrl(), file.getAbsolutePath(),
                            data.getType());
                    AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                            "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u5176\u4ed6\u7c7b\u578b\u6587\u4ef6");
                    DebugLog.enableDebug(context);
                }
                break;
        }
    }

    /**
     * Works like autoDownloadHistory but for a freshly parsed page. It returns early for a null
     * page or one without an image url. For types 1 and 8 it also saves each video's image when
     * the user setting asks for it, and types other than 0, 1 and 8 start nothing.
     */
    public static void autoDownloadHtml(Context context, HtmlVo data) {
        User user = User.getInstance(context);
        // The setting is read once up front, so every video in the page follows the same choice.
        boolean downloadCover = user.isDownloadVideoCover();
        if (data == null || TextUtils.isEmpty(data.imageUrl)) {
            return;
        }
        String savePath;
        File file;
        switch (data.getType()) {
            case 0:
                savePath = data.getImagePath(context);
                file = new File(savePath);
                if (!file.exists()) {
                    DownloadManager.getInstance().startDownload(data.imageUrl, file.getAbsolutePath(),
                            0);
                    AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                            "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                    DebugLog.enableDebug(context);
                }
                break;
            case 1:
                if (downloadCover) {
                    savePath = data.getImagePath(context);
                    file = new File(savePath);
                    if (!file.exists()) {
                        DownloadManager.getInstance().startDownload(data.imageUrl, file.getAbsolutePath(),
                                0);
                        AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                        DebugLog.enableDebug(context);
                    }
                }
                // The video download runs whether or not the image was wanted.
                String videoPath = data.getVideoPath(context);
                file = new File(videoPath);
                if (!file.exists()) {
                    DownloadManager.getInstance().startDownload(data.videoUrl, file.getAbsolutePath(),
                            1);
                    AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                            "\u5f00\u59cb\u4e3a\u7528\u6237\u81ea\u52a8\u4e0b\u8f7d\u89c6\u9891");
                    DebugLog.enableDebug(context);
                }
                break;
            case 8:
                // The notes are read straight from the page here, not rebuilt from JSON as in
                // autoDownloadHistory.
                for (Note note : data.noteArray) {
                    if (note.isVideo()) {
                        if (downloadCover) {
                            String imgPath = note.getImagePath(context);
                            file = new File(imgPath);
                            if (!file.exists()) {
                                DownloadManager.getInstance().startDownload(note.getImageUrl(), file.getAbsolutePath(),
                                        0);
                                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                        "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                                DebugLog.enableDebug(context);
                            }
                        }
                        videoPath = note.getVideoPath(context);
                        file = new File(videoPath);
                        if (!file.exists()) {
                            DownloadManager.getInstance().startDownload(note.getVideoUrl(),
                                    file.getAbsolutePath(), 1);
                            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                    "\u5f00\u59cb\u4e3a\u7528\u6237\u81ea\u52a8\u4e0b\u8f7d\u89c6\u9891");
                            DebugLog.enableDebug(context);
                        }
                    } else {
                        String imgPath = note.getImagePath(context);
                        file = new File(imgPath);
                        if (!file.exists()) {
                            DownloadManager.getInstance().startDownload(note.getImageUrl(), file.getAbsolutePath(),
                                    0);
                            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762",
                                    "\u81ea\u52a8\u4e3a\u7528\u6237\u4e0b\u8f7d\u56fe\u7247");
                            DebugLog.enableDebug(context);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Copies a history record into a FileInfo. The size comes from the file at getSavePath (0 if
     * it is absent), and the username and picture url come from backStr1 and backStr2. For albums
     * the notes are parsed from the video url field. An empty array or a parse failure turns the
     * result into type 0, so callers treat it as a single image.
     */
    public static FileInfo buildFileInfo(Context context, HistoryVo data) {
        Log.d("YCT", "0114>>>>>>>>beginDir=" + data.getBackStr6());
        FileInfo fileInfo = new FileInfo();
        // backStr6 becomes the starting directory here, and is also the last argument of the image
        // and video path builders in getSavePath.
        fileInfo.setBeginDir(data.getBackStr6());

        String path = getSavePath(context, data);
        File file = new File(path);
        long fileSize = 0;
        if (file.exists()) {
            fileSize = file.length();
        }
        fileInfo.setFileSize(fileSize);
        fileInfo.setFileName(file.getName());
        fileInfo.setFilePath(file.getAbsolutePath());
        fileInfo.setFileType(data.getType());
        fileInfo.setDownloadLink(data.getUrl());
        fileInfo.setImageLink(data.getImgUrl());
        fileInfo.setVideoLink(data.getVideoUrl());
        fileInfo.setResLink(data.getResLink());
        fileInfo.setTitle(data.getTitle());
        fileInfo.setHashTag(data.getHashTags());
        fileInfo.setDate(data.getDate());
        fileInfo.setUsername(data.getBackStr1());
        fileInfo.setPicUrl(data.getBackStr2());
        int downloadState = data.getDownloadState();
        fileInfo.setDownloadState(downloadState);

        // Albums keep their notes as a JSON array in the video url field
        if (fileInfo.getFileType() == 8) {
            try {
                String videoUrl = data.getVideoUrl();
                Log.d("YCT", "0114>>>>>>>>VideoUrl=" + data.getVideoUrl());
                // Text that is not a JSON array throws JSONException, which the catch below turns
                // into type 0.
                JSONArray jsonArray = new JSONArray(videoUrl);
                if (jsonArray.length() == 0) {
                    fileInfo.setFileType(0);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Note note = new Note();
                        note.parseJsonFromDb(jsonArray.getJSONObject(i));
                        // The album takes its first note's file name if that note has one;
                        // otherwise the name from getSavePath stays. For example, three notes
                        // whose first is named a.jpg give an album named a.jpg.
                        if (i == 0 && !TextUtils.isEmpty(note.getFileName())) {
                            fileInfo.setFileName(note.getFileName());
                        }
                        fileInfo.noteArray.add(note);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fileInfo.setFileType(0);
            }
        }
        return fileInfo;
    }

    /**
     * Saves a history record for a new download, then starts that download into the download
     * directory under fileName. Null href and resLink are stored as empty strings in the record.
     */
    public static void saveDownloadRecord(Context context, String href, String resLink, int type, String fileName) {
        String downloadLink = (href == null ? "" : href);
        String sourceUrl = (resLink == null ? "" : resLink);
        // The record is built, saved and announced while holding the HistoryManager instance's
        // lock, so two callers cannot interleave these steps. The download itself starts after the
        // lock is released.
        synchronized (HistoryManager.getInstance()) {
            HistoryVo historyVo = new HistoryVo();
            historyVo.setUrl(downloadLink);
            historyVo.setResLink(sourceUrl);
            historyVo.setType(type);
            historyVo.setDate(System.currentTimeMillis());
            historyVo.setFileName(fileName);

            // The media fields are filled in before isDownloaded reads the record through
            // buildFileInfo.
            historyVo.setTitle("");
            historyVo.setImgUrl("");
            historyVo.setVideoUrl("");
            historyVo.setHashTags("");

            // isDownloaded checks files on disk only for albums, so any record whose built type is
            // not 8 is stored with state 2.
            if (DownloadHelper.isDownloaded(context, historyVo)) {
                historyVo.setDownloadState(2);
            } else {
                historyVo.setDownloadState(1);
                DownloadHistory.getInstance().trackMissingFiles(context, historyVo);
            }
            FinalDb.create(context).save(historyVo);
            // The red-dot flag is set, saved and announced with a FlagEvent only when it changes
            // from false to true. Repeated saves therefore post one FlagEvent until something
            // clears the flag.
            if (!User.getInstance(context).isShowRedDot()) {
                User.getInstance(context).setShowRedDot(true);
                User.getInstance(context).save(context);
                EventBus.getDefault().post(new FlagEvent(true));
            }
            // An AddHistoryEvent is posted for every record, after the database save.
            AddHistoryEvent historyEvent = new AddHistoryEvent(historyVo);
            EventBus.getDefault().post(historyEvent);
        }
        // This path joins the download directory and fileName directly, which matches the default
        // branch of getSavePath; for types 0, 1 and 8, getSavePath builds its paths another way.
        DownloadManager.getInstance().startDownload(href,
                new File(StoragePaths.getDownloadDir(context, true), fileName).getAbsolutePath(), type);
    }

    /**
     * Setting a ViewStub visible inflates it and replaces it in the view hierarchy. When the stub
     * is no longer found, or it is found but already shown, the view found by layoutId is made
     * visible instead.
     */
    public static void showView(View root, int stubId, int layoutId) {
        ViewStub adStub = (ViewStub) root.findViewById(stubId);
        if (adStub != null && !adStub.isShown()) {
            adStub.setVisibility(View.VISIBLE);
        } else {
            View adLayout = root.findViewById(layoutId);
            if (adLayout != null && !adLayout.isShown()) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the stub can no longer be found, that is after its layout has been inflated.
     * A stub that was never inflated is left alone, since it shows nothing.
     */
    public static void hideView(View root, int stubId, int layoutId) {
        ViewStub adStub = (ViewStub) root.findViewById(stubId);
        if (adStub == null) {
            View adLayout = root.findViewById(layoutId);
            if (adLayout != null && adLayout.isShown()) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a finished file according to its type code. Codes 0 and 3 go to ImagePreActivity and 8
     * goes to MultiPreActivity, each with the FileInfo as the fileInfo extra. Codes 4, 6 and 7,
     * 100, and 1 or 2 with FLV or MOV open a system chooser with a matching MIME type. Code 5
     * starts a package install, and any other code does nothing.
     */
    public static void openFile(Context ctx, FileInfo info) {
        switch (info.getFileType()) {
            case 1:
            case 2:
                String videoPath = info.getFilePath();
                // FLV and MOV go to an external player, other videos to the built-in one
                if (!videoPath.toLowerCase().endsWith(".flv") && !videoPath.toLowerCase().endsWith(".mov")) {
                    ShareUtils.playVideo(ctx, info);
                    break;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When the package checked here is installed, the intent is limited to it, but
                    // it is still wrapped in a chooser.
                    if (ShareUtils.isPackageInstalled(ctx, "player.videoplayer.xdplayer")) {
                        intent.setPackage("player.videoplayer.xdplayer");
                    }
                    Uri uri = Uri.fromFile(new File(info.getFilePath()));
                    intent.setDataAndType(uri, "video/*");
                    Intent chooser = Intent.createChooser(intent, ctx.getString(R.string.open_with));
                    ctx.startActivity(chooser);
                } catch (Exception e) {
                    AnalyticsLogger.reportError(ctx, e);
                    e.printStackTrace();
                }
                break;
            case 6:
            case 7:
            case 100:
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(info.getFilePath()));
                    intent.setDataAndType(uri, "text/plain");
                    Intent chooser = Intent.createChooser(intent, ctx.getString(R.string.open_with));
                    ctx.startActivity(chooser);
                } catch (Exception e) {
                    AnalyticsLogger.reportError(ctx, e);
                    e.printStackTrace();
                }
                break;
            case 8:
                Intent intent = new Intent(ctx, MultiPreActivity.class);
                intent.putExtra("fileInfo", info);
                ctx.startActivity(intent);
                break;
            case 4:
                try {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(info.getFilePath()));
                    it.setDataAndType(uri, "audio/*");
                    Intent chooser = Intent.createChooser(it, ctx.getString(R.string.open_with));
                    ctx.startActivity(chooser);
                } catch (Exception e) {
                    AnalyticsLogger.reportError(ctx, e);
                    e.printStackTrace();
                }
                break;
            case 3:
            case 0:
                Intent previewIntent = new Intent(ctx, ImagePreActivity.class);
                previewIntent.putExtra("fileInfo", info);
                ctx.startActivity(previewIntent);
                break;
            case 5:
                String filePath = info.getFilePath();
                try {
                    Uri uri = Uri.fromFile(new File(filePath));
                    Intent installIntent = null;
                    // From API 24 on, the install action is used with a read grant on the uri;
                    // older versions use ACTION_VIEW with the package archive MIME type. Both
                    // Exception and Error are caught.
                    if (Build.VERSION.SDK_INT >= 24) {
                        installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        installIntent.setData(uri);
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        installIntent = new Intent("android.intent.action.VIEW");
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    }
                    ctx.startActivity(installIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Checks files on disk only for albums, that is a built type of 8. It returns false at the
     * first note whose video or image path is missing, and true when all exist or the album has no
     * notes. Every other type returns true without looking for its file, including an album that
     * buildFileInfo turned into type 0.
     */
    public static boolean isDownloaded(Context context, HistoryVo info) {
        FileInfo fileInfo = DownloadHelper.buildFileInfo(context, info);
        if (fileInfo.getFileType() != 8) {
            return true;
        }
        boolean allSaved = true;
        for (Note note : fileInfo.noteArray) {
            String path;
            if (note.isVideo()) {
                path = note.getVideoPath(context);
            } else {
                path = note.getImagePath(context);
            }
            if (!new File(path).exists()) {
                allSaved = false;
                break;
            }
        }
        return allSaved;
    }

    /**
     * Returns the image link for types 0 and 8, the video link for type 1, and the generic
     * download link for every other type.
     */
    public static String getFileLink(FileInfo fileInfo) {
        String fileLink;
        switch (fileInfo.getFileType()) {
            case 0:
                fileLink = fileInfo.getImageLink();
                break;
            case 1:
                fileLink = fileInfo.getVideoLink();
                break;
            case 8:
                fileLink = fileInfo.getImageLink();
                break;
            default:
                fileLink = fileInfo.getDownloadLink();
        }
        return fileLink;
    }

    /**
     * If the file exists, it is deleted and ShareUtils.scanMediaIfNeeded is called on its path.
     * Otherwise the download is treated as unfinished: the task is paused and its temp file
     * removed. In both cases the path is then dropped from the wake-lock and history task lists.
     */
    public static void deleteFile(Context ctx, String url, String deletePath) {
        File file = new File(deletePath);
        if (file.exists()) {
            file.delete();
            ShareUtils.scanMediaIfNeeded(ctx, file.getAbsolutePath());
        } else {
            // FileDownloader derives the task id from the url and path, so these must match the
            // ones the download started with for the right task to be paused.
            FileDownloader.getImpl().pause(FileDownloadUtils.generateId(url, deletePath));
            File metaInfo = new File(FileDownloadUtils.getTempPath(deletePath));
            if (metaInfo.exists()) {
                metaInfo.delete();
            }
        }
        WakeLockManager.getInstance().removeTask(file.getAbsolutePath());
        DownloadHistory.getInstance().removeTask(deletePath);
    }

    /**
     * Maps a record to its local path. Images and videos use the ShareUtils builders with the
     * record's url, file name and backStr6, and albums use the image builder with an empty file
     * name. Any other type gets its file name inside the download directory.
     */
    public static String getSavePath(Context ctx, HistoryVo item) {
        String savePath;
        switch (item.getType()) {
            case 0:
                savePath = ShareUtils.buildImagePath(ctx, item.getImgUrl(),
                        item.getFileName(), item.getBackStr6());
                break;
            case 1:
                savePath = ShareUtils.buildVideoPath(ctx, item.getVideoUrl(),
                        item.getFileName(), item.getBackStr6());
                break;
            case 8:
                savePath = ShareUtils.buildImagePath(ctx, item.getImgUrl(), "",
                        item.getBackStr6());
                break;
            default:
                File saveDir = new File(StoragePaths.getDownloadDir(ctx, true));
                savePath = new File(saveDir, item.getFileName()).getAbsolutePath();
                break;
        }
        return savePath;
    }

    /**
     * Keeps everything before the first '?', or the whole url without one, and appends the fixed
     * query. A null url throws inside the try, and the empty string is returned.
     */
    public static String toJsonUrl(Context ctx, String url) {
        String jsonUrl = "";
        try {
            int index = url.indexOf("?");
            // For example "/p/abc/?x=1" and "/p/abc/" both become "/p/abc/?__a=1".
            jsonUrl = (index < 0 ? url : url.substring(0, index)) + "?__a=1";
        } catch (Exception e) {
            AdLogger.getInstance().logThrowable(ctx, e);
            e.printStackTrace();
        }
        return jsonUrl;
    }

    // XORs every character at an even index with the repeating key
    public static String xorDecode(String md5) {
        // A null argument throws NullPointerException here; nothing in the method catches it.
        char[] md5Chars = md5.toCharArray();
        char[] key = {'S', 'E', 'C', 'R', 'E', 'T'};
        // The count is half the length, rounded down, so an input of odd length keeps its last
        // character: for length 5, only indices 0 and 2 change.
        int charCount = md5Chars.length / 2;
        char resultChar = '0';
        for (int i = 0; i < charCount; i++) {
            resultChar = md5Chars[2 * i];
            // The key position follows i, the step count, not the character index, so index 4 is
            // combined with the third key character.
            resultChar ^= key[i % key.length];
            md5Chars[2 * i] = resultChar;
        }
        String resultStr = new String(md5Chars);
        return resultStr;
    }

    /**
     * Both Exception and Error are caught, so a null view or a missing input service only prints a
     * stack trace.
     */
    public static void hideKeyboard(Context context, View view) {
        try {
// hide keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Clears the user's guide flag, then removes and releases the native and holder ad views and
     * nulls their public instance fields. The exit ad is removed and released and the splash and
     * full-screen ads are closed, but those three managers keep their instances.
     */
    public static void clearLoginState(Activity activity) {
        User user = User.getInstance(activity);
// reset login state
        user.setGuideFacebook(false);
        user.save(activity);

// reset advertise
        NativeAdManager.getInstance().removeAdView();
        NativeAdManager.getInstance().release(activity);
        NativeAdManager.instance = null;

        AdViewHolder.getInstance().removeAdView();
        AdViewHolder.getInstance().release(activity);
        AdViewHolder.instance = null;

        ExitAdManager.getInstance().removeAdView();
        ExitAdManager.getInstance().release(activity);
        SplashAdManager.getInstance().closeAd(activity);
        FullAdManager.getInstance().closeAd(activity);

    }

    /**
     * Returns true for API 26 and above and for API 21 and 22. It returns false for API 23 to 25
     * and for anything below 21.
     */
    public static boolean isLegacyOsVersion() {
        boolean isLegacy = false;
        int osVersion = Build.VERSION.SDK_INT;
        if (osVersion >= Build.VERSION_CODES.O) {
            isLegacy = true;
        } else {
            isLegacy = (osVersion == Build.VERSION_CODES.LOLLIPOP || osVersion == 22);
        }
        return isLegacy;
    }

    /**
     * Runs only on API 28 and above, where it lets the window extend into the display cutout on
     * short edges and makes the status bar translucent. The attributes are read, changed and
     * written back so that other layout params are kept.
     */
    public static void enableNotchDisplay(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null activity. Otherwise it marks the float window service as not running
     * and posts a RebootEvent before starting EmptyActivity from the given activity, then logs the
     * source.
     */
    public static void rebootApp(Activity activity, String source) {
        if (activity != null) {
            FloatWindowService.isRunning = false;
            EventBus.getDefault().post(new RebootEvent());
            activity.startActivity(new Intent(activity, EmptyActivity.class));
            AnalyticsLogger.trackGuideEvent(activity, "reboot app", "" + source);
            DebugLog.enableDebug(activity);
        }
    }

}
