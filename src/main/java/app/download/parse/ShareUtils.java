/*
 * Static helpers for the download flow: they pick local file names and paths, share, play and
 * media-scan downloaded files, read and write the clipboard, and open Instagram, other apps or
 * their store pages. The naming methods build a candidate from the URL, response headers or a
 * source name, clean it with sanitizeFileName, then step a numeric suffix until no file,
 * FileDownloader temp file or history record uses it. buildDateFileName also keeps a per-day
 * counter in User, so each call depends on the state saved by earlier ones. getAppVersion caches
 * its result in the static version field.
 */
package app.download.parse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Pattern;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import app.model.MediaItem;
import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;
import app.billing.StoreLauncher;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.Note;
import photo.video.downloaderforinstagram.vo.User;

public class ShareUtils {
    /**
     * Cached result of getAppVersion; stays null until a call completes without an exception.
     */
    public static String version;

    public static void shareFile(Context context, FileInfo info) {
        // Any exception raised while building or starting the share is printed and swallowed, so
        // the caller gets no signal of failure.
        try {
            // 8 = album with several notes, shared together
            if (info.getFileType() == 8) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, info.getTitle() + "\n\n" + info.getDownloadLink());
                ArrayList<Uri> uriList = new ArrayList<>();

                // Each note contributes one URI: its video path when isVideo is true, otherwise
                // its image path.
                for (Note obj : info.noteArray)
                    uriList.add(Uri.fromFile(new File(obj.isVideo() ? obj.getVideoPath(context) : obj.getImagePath(context))));

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.history_item_share)));
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = "*/*";

            switch (info.getFileType()) {
                case 0:
                case 3:
                    type = "image/*";
                    break;
                case 1:
                case 2:
                    type = "video/*";
                    break;
                case 4:
                    type = "audio/*";
                    break;
                case 5:
                    type = "application/vnd.android.package-archive";
                    break;
            }
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getFilePath())));
            intent.putExtra(Intent.EXTRA_TEXT, info.getTitle() + "\n\n" + info.getDownloadLink());
            Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.history_item_share));

            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 60 dp at density 2.625
     * is 157.5, plus 0.5 gives 158.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // A null or empty label or text leaves the clipboard untouched; a failure from the
        // clipboard service is printed, not thrown.
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(text)) {
            return;
        }

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The clipboard argument is replaced by the system service before use, so callers may pass
     * null, as readClipboard does. Both synchronized blocks take the same reentrant class monitor,
     * so the inner one adds no extra locking. Returns an empty string when the service lookup
     * throws or the clipboard holds no text.
     */
    public static String getClipboardText(Context context, ClipboardManager clipboard) {
        synchronized (ShareUtils.class) {
            synchronized (ShareUtils.class) {
                String text;
                try {
                    clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                } catch (Exception ex) {
                    AdLogger.getInstance().logThrowable(context, ex);
                    ex.printStackTrace();
                    return "";
                }
                CharSequence charSequence = clipboard.getText();
                text = charSequence == null ? "" : charSequence.toString();
                return text;
            }
        }
    }

    /**
     * Holds the ShareUtils class monitor, the same one getClipboardText takes, so the nested
     * re-entry cannot block itself.
     */
    public static String readClipboard(Context context) {
        String text;
        synchronized (ShareUtils.class) {
            synchronized (ShareUtils.class) {
                text = getClipboardText(context, null);
            }
        }
        return text;
    }

    /**
     * Four cases: with no fileName the name is the MD5 hex of the URL plus the extension,
     * otherwise fileName as given; with no subDownloadPath it goes under the download directory
     * after a slash, otherwise subDownloadPath is prefixed directly, so that path must end with
     * its own separator. Example: fileName a.mp4 and subDownloadPath /x/ give /x/a.mp4.
     */
    public static String buildPath(Context context, String url, String extension, String fileName, String subDownloadPath) {
        String filePath;
        if (TextUtils.isEmpty(fileName)) {
            String md5 = AnalyticsLogger.md5Hex(url);
            if (TextUtils.isEmpty(subDownloadPath)) {
                filePath = StoragePaths.getDownloadDir(context, true) + "/" + md5 + extension;
            } else {
                filePath = subDownloadPath + md5 + extension;
            }
        } else if (TextUtils.isEmpty(subDownloadPath)) {
            filePath = StoragePaths.getDownloadDir(context, true) + "/" + fileName;
        } else {
            filePath = subDownloadPath + fileName;
        }
        return filePath;
    }

    public static String buildImagePath(Context context, String url, String fileName, String subDownloadPath) {
        // The extension matters only when fileName is empty; .jpg is chosen when .jpg or .jpeg
        // appears anywhere in the URL, including its query, and .png otherwise.
        String defaultExt = ".png";
        if (url != null && (url.contains(".jpg") || url.contains(".jpeg"))) {
            defaultExt = ".jpg";
        }
        return buildPath(context, url, defaultExt, fileName, subDownloadPath);
    }

    /**
     * Returns a bare file name, not a path, for the download directory (getDownloadDir with true)
     * that no file, temp file or history record already uses.
     */
    public static String buildFileName(Context context, String url, int fileType, String mimeType, String contentDisposition, String defaultName) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        int dotIndex = fileName.lastIndexOf('.');
        // dotIndex > 1 needs at least two characters before the dot. When the guessed extension's
        // MIME type differs from mimeType, the extension becomes the one mimeType maps to, e.g.
        // "clip.bin" with "video/mp4" gives "clip.mp4"; an unmapped type keeps the name.
        if (mimeType != null && !mimeType.isEmpty() && dotIndex > 1 && dotIndex < fileName.length()) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String name = fileName.substring(0, dotIndex);
            String ext = fileName.substring(dotIndex + 1);
            String fromExtension = mimeTypeMap.getMimeTypeFromExtension(ext);
            if (!mimeType.equals(fromExtension)) {
                fromExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
                if (fromExtension != null && !fromExtension.equals(ext)) {
                    fileName = name + "." + fromExtension;
                }
            } else {
                fileName = name + "." + ext;
            }
        }

        // An empty guess is rebuilt from the sanitized defaultName, or the URL's MD5 hex when that
        // is empty, plus an extension picked by fileType; for example defaultName my clip with
        // type 2 gives my-clip.mp4.
        if (TextUtils.isEmpty(fileName)) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(TextUtils.isEmpty(defaultName) ? AnalyticsLogger.md5Hex(url) : sanitizeFileName(defaultName));
            FeatureConfig.getInstance();
            String ext = ".unknown";
            // 根据 fileType 设置默认扩展名
            switch (fileType) {
                case 3:
                    ext = ".png";
                    break;
                case 2:
                    ext = ".mp4";
                    break;
                case 4:
                    ext = ".mp3";
                    break;
                case 5:
                    ext = ".apk";
                    break;
                case 6:
                    ext = ".rar";
                    break;
                case 7:
                    ext = ".txt";
                    break;
                default:
                    ext = ".unknown";
                    break;
            }
            nameBuilder.append(ext);
            fileName = nameBuilder.toString();
        } else if (!TextUtils.isEmpty(defaultName) && fileName.length() < 10) {
            StringBuilder customNameBuilder = new StringBuilder();
            customNameBuilder.append(sanitizeFileName(defaultName));
            customNameBuilder.append("_");
            customNameBuilder.append(fileName);
            fileName = customNameBuilder.toString();
        } else {
            fileName = sanitizeFileName(fileName);
        }

        String filePath = StoragePaths.getDownloadDir(context, true);
        File fileObj = new File(filePath, fileName);
        // FileDownloadUtils.getTempPath gives the temp path FileDownloader uses for this target,
        // so a name with an unfinished download also counts as taken.
        File tempFile = new File(FileDownloadUtils.getTempPath(fileObj.getAbsolutePath()));
        // Splits at the last dot so suffixed names keep the extension: clip.mp4 gives clip and
        // .mp4.
        String fileExt = fileObj.getName().substring(fileObj.getName().lastIndexOf("."), fileObj.getName().length());
        String fileBaseName = fileObj.getName().substring(0, fileObj.getName().lastIndexOf("."));

        // Runs only while the current name is taken by a file, its temp file or a history record.
        // Each pass reads the clock again and tries base_S.ext, where S is the current epoch
        // second plus the pass index, and returns the first free name; a free starting name skips
        // the loop and is returned below.
        for(int index = 0; fileObj.exists() || tempFile.exists() || HistoryManager.getInstance().hasDownloadRecord(context, fileObj.getName()); index++) {
            filePath = StoragePaths.getDownloadDir(context, true);
            fileObj = new File(filePath, fileBaseName + "_" + (System.currentTimeMillis() / 1000L + (long)index) + fileExt);
            tempFile = new File(FileDownloadUtils.getTempPath(fileObj.getAbsolutePath()));
            if (!fileObj.exists() && !tempFile.exists() && !HistoryManager.getInstance().hasDownloadRecord(context, fileObj.getName())) {
                fileName = fileObj.getName();
                return fileName;
            }
        }
        return fileName;
    }

    /**
     * Replaces ? * $ & / : space < > | with a hyphen and drops both quote characters, e.g. a/b c?
     * becomes a-b-c-; source must not be null.
     */
    public static String sanitizeFileName(String source) {
        return source.replace("?", "-")
                .replace("*", "-")
                .replace("$", "-")
                .replace("&", "-")
                .replace("\"", "")
                .replace("/", "-")
                .replace(":", "-")
                .replace(" ", "-")
                .replace("<", "-")
                .replace(">", "-")
                .replace("|", "-")
                .replace("'", "");
    }

    public static String buildVideoPath(Context context, String url, String fileName, String subDownloadPath) {
        // The .mp4 default applies only when fileName is empty.
        String ext = ".mp4";
        return buildPath(context, url, ext, fileName, subDownloadPath);
    }

    /**
     * Names look like source_yyyyMMdd_N.ext, with source defaulting to Instagram, .mp4 when
     * isMediaType is true and .png otherwise; N comes from a daily counter kept in User and saved
     * back before returning.
     */
    public static String buildDateFileName(Context context, String source, boolean isMediaType) {
        String fname = source;
        if (TextUtils.isEmpty(source)) {
            fname = "Instagram";
        }

        String date = (new SimpleDateFormat("yyyyMMdd")).format(System.currentTimeMillis());
        // yyyyMMdd strings sort in date order, so a stored date earlier than today resets the
        // counter to 0 and records today.
        if (User.getInstance(context).getLastSetDate().compareTo(date) < 0) {
            User.getInstance(context).setFileLocation(0);
            User.getInstance(context).setLastSetDate(date);
            User.getInstance(context).save(context);
        }

        int location = User.getInstance(context).getFileLocation() + 1;
        fname = sanitizeFileName(fname);
        String ext = isMediaType ? ".mp4" : ".png";
        String finalName = fname + "_" + date + "_" + location + ext;
        String dirPath = StoragePaths.getDownloadDir(context, false);
        File fileObj = new File(dirPath, finalName);
        File tempFile = new File(FileDownloadUtils.getTempPath(fileObj.getAbsolutePath()));

        // The first pass rebuilds the same taken name, then location grows by one until a free
        // name is found; that final location is saved. Example: stored counter 2 and an existing
        // file for 3 gives 4, and the next call starts from 5.
        for (; fileObj.exists() || tempFile.exists() || HistoryManager.getInstance().hasDownloadRecord(context, fileObj.getName()); ++location) {
            dirPath = StoragePaths.getDownloadDir(context, false);
            fileObj = new File(dirPath, fname + "_" + date + "_" + location + ext);
            tempFile = new File(FileDownloadUtils.getTempPath(fileObj.getAbsolutePath()));
            if (!fileObj.exists() && !tempFile.exists() && !HistoryManager.getInstance().hasDownloadRecord(context, fileObj.getName())) {
                finalName = fileObj.getName();
                break;
            }
        }

        User.getInstance(context).setFileLocation(location);
        User.getInstance(context).save(context);
        return finalName;
    }

    public static boolean isDownloaded(Context context, String url) {
        if (url == null)
            return false;

        return RemoteConfig.isSupportedUrl(context, url);
    }

    /**
     * This check and the one in scanMediaFile both accept only paths FeatureConfig treats as
     * image, video or audio; other files are skipped.
     */
    public static void scanMediaIfNeeded(Context context, String filePath) {
        if (FeatureConfig.getInstance().isImageFile(filePath)
                || FeatureConfig.getInstance().isVideoFile(filePath)
                || FeatureConfig.getInstance().isAudioFile(filePath)) {
            scanMediaFile(context, filePath);
        }
    }

    public static void scanMediaFile(Context context, String fileName) {
        if (FeatureConfig.getInstance().isImageFile(fileName)
                || FeatureConfig.getInstance().isVideoFile(fileName)
                || FeatureConfig.getInstance().isAudioFile(fileName)) {
            try {
                // Asks the system media scanner to index this single file; a failure to send the
                // broadcast is printed and dropped.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName)));
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built once and cached in version: Version, then the app's versionName, then the version
     * property of assets/config.properties appended with no separator, so 2.1 with property b
     * gives Version 2.1b. A missing asset is reported and yields no suffix; a failure in the
     * package lookup leaves version unset, so the next call tries again.
     */
    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(version)) {
            try {
                Properties properties = new Properties();
                InputStream inputStream = null;
                try {
                    inputStream = context.getAssets().open("config.properties");
                    properties.load(inputStream);
                } catch (IOException e) {
                    AnalyticsLogger.reportError(context, e);
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                String promotion = "";
                if (properties.containsKey("version")) {
                    promotion = properties.getProperty("version");
                }
                version = "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + promotion;
            } catch (Exception e) {
                AnalyticsLogger.reportError(context, e);
                e.printStackTrace();
            }
        }
        return version;
    }

    public static void shareToInstagram(Context context, String filePath, boolean isVideo , String title) {
        // A non-empty title shows the custom toast 60 dp below the top and is copied to the
        // clipboard, once here and again after the share starts.
        if (!TextUtils.isEmpty(title)) {
            Toast toast = new Toast(context);
            toast.setView(LayoutInflater.from(context).inflate(R.layout.my_toast, null));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, dpToPx(context, 60));
            toast.show();
            copyToClipboard(context, "title", title);
        }

        // With Instagram installed the send intent is pinned to its package and still wrapped in a
        // chooser; otherwise its store page opens.
        if (isPackageInstalled(context, "com.instagram.android")) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.instagram.android");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

                if(isVideo)
                    intent.setType("video/*");
                else intent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.history_item_share));
                context.startActivity(chooserIntent);

                if(!TextUtils.isEmpty(title))
                    copyToClipboard(context, "title", title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StoreLauncher.getInstance().openStoreLink(context, "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    public static void openInstagramPost(Context context, String url) {
        if (isPackageInstalled(context, "com.instagram.android")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.instagram.android");

            // If the pinned view intent fails to start, the app's launcher entry is opened
            // instead.
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                launchApp(context, "com.instagram.android");
            }
        } else {
            StoreLauncher.getInstance().openStoreLink(context, "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    public static void openApp(Context context, String appPkg) {
        try {
            if (!isPackageInstalled(context, appPkg)) {
                // Apps that are not installed send the user to their store page with a referrer
                // query.
                StoreLauncher.getInstance().openStoreLink(context, "https://play.google.com/store/apps/details?id=" + appPkg + "&referrer=utm_source%3DInstaget");
            } else {
                try {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPkg);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; only
            // NameNotFoundException maps to false, and empty names return false at once.
            context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String pkgName) {
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry; the
            // setFlags call then throws, and the catch only prints it. NEW_TASK lets a
            // non-activity context start the app.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-item play list whose path is the local file, or the download link when the file
     * path is empty, and starts VideoPlayerActivity with that list and the FileInfo.
     */
    public static void playVideo(Context context, FileInfo info) {
        ArrayList<MediaItem> data = new ArrayList<>();
        MediaItem item = new MediaItem();
        item.title = info.getFileName();
        String filePath = TextUtils.isEmpty(info.getFilePath()) ? info.getDownloadLink() : info.getFilePath();
        item.path = filePath;
        item.size = 0;
        item.width = -1;
        data.add(item);

        Intent playTaskIntent = new Intent(context, VideoPlayerActivity.class);
        playTaskIntent.putExtra("usk31vfX", 1);
        playTaskIntent.putExtra("nfm4Tugj", "Play List Name");
        playTaskIntent.putParcelableArrayListExtra("hyfaY85R", data);
        playTaskIntent.putExtra("fileInfo", info);
        context.startActivity(playTaskIntent);
    }

    public static String escapeSql(String source) {
        // Doubling each single quote lets the text sit inside a SQL string literal: it's becomes
        // it''s.
        return source.replace("'", "''");
    }

    public static void setSecureFlag(Activity activity, boolean secure) {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN and -1025 is its bitwise complement,
        // so true clears that flag and false sets it; only the true branch catches exceptions.
        if (secure) {
            try {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= -1025;
                activity.getWindow().setAttributes(attrs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= 1024;
            activity.getWindow().setAttributes(attrs);
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package info cannot be read.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Strips the fragment, then the query, keeps the last path segment and returns the text after
     * its last dot, or an empty string when there is none: /a/clip.v2.mp4?x=1#t gives mp4. A # or
     * ? at index 0 is not stripped, since only positions above 0 count.
     */
    public static String getFileExtension(String url) {
        String ext = "";

        if (TextUtils.isEmpty(url)) {
            return ext;
        }

        int i = url.lastIndexOf('#');
        if (i > 0) {
            url = url.substring(0, i);
        }
        i = url.lastIndexOf('?');
        if (i > 0) {
            url = url.substring(0, i);
        }

        int sep = url.lastIndexOf('/');
        if (sep >= 0) {
            url = url.substring(sep + 1);
        }

        // Either accepted form still needs a dot to yield an extension, so a segment like video
        // returns empty.
        boolean match = !url.isEmpty() && (Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", url) || url.contains("."));
        if (match) {
            int i2 = url.lastIndexOf('.');
            if (i2 >= 0) {
                ext = url.substring(i2 + 1);
            }
        }

        return ext;
    }
}
