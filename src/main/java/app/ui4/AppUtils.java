/*
 * Static helpers of several kinds. They parse story and share links into profile names and media
 * ids, and build query-parameter maps for story requests. They also hold URL pieces and a user
 * agent loaded from a JSON config into shared static fields, which buildStoryProfileUrl and
 * getUserAgent load lazily when empty, so those two return nothing useful until a load succeeds.
 * The remaining helpers list storage volumes (hidden API by reflection first, then the public
 * API), check for a connected network and a usable WebView, format disk usage, and resolve a
 * writable download folder, saving the default when the stored one is unusable.
 */
package app.ui4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.lib.zoe.ZoeUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.download.parse.StoragePaths;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class AppUtils {

    /**
     * Set only by loadConfig and null until a load succeeds; the six fields are shared by every
     * caller in the process.
     */
    public static String storyOneEndUrl;

    public static String storyTwoBaseUrl;

    public static String storyTwoEndUrl;

    public static String highlightTwoBaseUrl;

    public static String userAgent;

    public static String currentUserUrl;

    /**
     * Reads the config JSON through the native helper, only when its native library is loaded, and
     * copies six keys into the static fields. Any throwable from the native call is swallowed and
     * leaves the string null. A null string makes the JSONObject constructor throw, and that is
     * caught below, so nothing changes. Because getString throws on a missing key and keys are
     * read in order, a missing key leaves that field and every later one holding its previous
     * value.
     */
    public static void loadConfig(AssetManager manager, String graphqlHashKey) {
        String jsonString = null;
        try{
            if (ZoeUtils.nativeLoaded) {
                jsonString = ZoeUtils.getAllJsonNative(manager, graphqlHashKey);
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            storyOneEndUrl = jsonObject.getString("INSTAGRAM_STORY_ONE_END_URL");
            storyTwoBaseUrl = jsonObject.getString("INSTAGRAM_STORY_TWO_BASE_URL");
            storyTwoEndUrl = jsonObject.getString("INSTAGRAM_STORY_TWO_END_URL");
            highlightTwoBaseUrl = jsonObject.getString("INSTAGRAM_HIGH_LIGHT_TWO_BASE_URL");
            userAgent = jsonObject.getString("User-Agent");
            currentUserUrl = jsonObject.getString("API_CURRENT_USER_URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stories link into the profile base URL plus the configured suffix, or returns ""
     * when the link has another prefix, has no profile segment, or the suffix cannot be loaded.
     * Example: prefix + "someuser/333?x=1" loses the prefix, splits on "/" to ["someuser",
     * "333?x=1"], and keeps "someuser"; a profile segment like "someuser?x=1" is cut at "?" to
     * "someuser".
     */
    public static String buildStoryProfileUrl(String userUrl, AssetManager manager, String userKey) {
        if(!userUrl.startsWith("https://instagram.com/stories/")) return "";
        String profile = "";

        if (userUrl.startsWith("https://instagram.com/stories/")) {

            String[] params = userUrl.replace("https://instagram.com/stories/", "").split("/");

            if(params != null && params.length > 0){
                profile = params[0];
                String[] params2 = profile.split("\\?");
                if(params2 != null && params2.length > 0){
                    profile = params2[0];
                }
            }
        }

        // Empty when the link is the bare prefix ("" splits to [""]) or continues straight with
        // "/" or "?".
        if (TextUtils.isEmpty(profile)) {
            return "";
        }
        String profileUrl = "https://www.instagram.com/" + profile;
        // Lazy load, so the first call may run the native config read on the caller's thread.
        if (TextUtils.isEmpty(storyOneEndUrl)) {
            AppUtils.loadConfig(manager, userKey);
        }
        // Without the configured suffix there is no profile URL, and callers keep the link.
        if (TextUtils.isEmpty(storyOneEndUrl)) {
            return "";
        }
        profileUrl = profileUrl + storyOneEndUrl;
        return profileUrl;
    }

    /**
     * Map for a story-viewer query: the id goes into highlight_reel_ids (reel_ids stays empty),
     * the viewer list is requested at 50 per fetch, and the empty cursor asks for the first page.
     * The id is concatenated verbatim, so it must contain no quote or backslash for the variables
     * value to stay valid JSON.
     */
    public static HashMap<String, String> buildStoryViewersQuery(String releId, String releQueryId, String releA) {
        HashMap<String, String> params = new HashMap<>();

        params.put("query_hash", releQueryId);

        params.put("variables", "{\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[]," +
                "\"highlight_reel_ids\":[\"" + releId + "\"],\"precomposed_overlay\":false," +
                "\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50," +
                "\"story_viewer_cursor\":\"\"}");

        params.put("__a", releA);

        return params;
    }

    /**
     * Same three keys as buildStoryViewersQuery, but the id goes into reel_ids with
     * precomposed_overlay true and no viewer-list fields. The id is inserted verbatim, so the same
     * quoting precondition applies.
     */
    public static HashMap<String, String> buildStoryReelQuery(String releId, String profileKey, String releQueryId, String releA) {
        HashMap<String, String> params = new HashMap<>();

        params.put("query_hash", releQueryId);

        String variable = "{\"reel_ids\":[\"" + releId + "\"],\"tag_names\":[],\"location_ids\":[]," +
                "\"highlight_reel_ids\":[],\"precomposed_overlay\":true}";

        params.put("variables", variable);
        params.put("__a", releA);
        return params;
    }

    /**
     * Returns the text after "story_media_id=" up to the first "_", or "" for another prefix or a
     * missing parameter. Example: ".../s/abc?story_media_id=111_222&x=1" gives "111". If the value
     * has no "_", everything after "=" is returned, including any later parameters.
     */
    public static String extractStoryMediaId(String url) {
        if(!url.startsWith("https://www.instagram.com/s/")) return "";
        String id = "";
        if (url.startsWith("https://www.instagram.com/s/")) {
            String[] params = url.split("story_media_id=");

            if(params != null && params.length > 1){
                id = params[1].split("_")[0];
            }
        }
        return id;
    }

    /**
     * Returns the second path segment after the stories prefix, cut at the first "?" or "_", or ""
     * when there is no second segment. Example: prefix + "someuser/333?x=1" splits to ["someuser",
     * "333?x=1"], and "333_x=1" after the "?" swap splits to "333".
     */
    public static String extractStoryId(String url) {
        if(!url.startsWith("https://instagram.com/stories/")) return "";
        String id = "";

        if (url.startsWith("https://instagram.com/stories/")) {
            String[] params = url.replace("https://instagram.com/stories/", "").split("/");
            if(params != null && params.length > 0){
                if(params.length > 1){
                    id = params[1].replace("?", "_").split("_")[0];
                }
            }
        }
        return id;
    }

    /** 获取 外部存储 文件目录路径 */
    public static ArrayList<String> getExternalFilesDirPaths(Context context) {
        // getExternalFilesDirs can return null entries for volumes that are not mounted, so those
        // are skipped, as are directories that do not exist; the remaining order matches the
        // platform's, with the primary volume first.
        File[] files = context.getExternalFilesDirs(null);
        ArrayList<String> paths = new ArrayList<>(files.length + 1);
        for (File f : files) {
            if(f != null){
                boolean exists = f.exists();
                if(exists){
                    paths.add(f.getPath());
                }
            }
        }
        return paths;
    }

    // =================  获取 存储设备路径  ================

    public static ArrayList<StorageVolumeInfo> listVolumesByReflection(Context context) {
        ArrayList<StorageVolumeInfo> infoList = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method method_getVolumeList = StorageManager.class.getMethod("getVolumeList");
            method_getVolumeList.setAccessible(true);
            Object[] arrayVolumeInfo = ((Object[]) method_getVolumeList.invoke(sm));
            if (arrayVolumeInfo != null) {
                for (int i = 0; i < arrayVolumeInfo.length; i++) {
                    StorageVolumeInfo info = new StorageVolumeInfo();
                    info.path = (String) arrayVolumeInfo[i].getClass().getMethod("getPath").invoke(arrayVolumeInfo[i]);
                    info.removable = (Boolean) arrayVolumeInfo[i].getClass().getMethod("isRemovable").invoke(arrayVolumeInfo[i]);
                    String state = (String) arrayVolumeInfo[i].getClass().getMethod("getState").invoke(arrayVolumeInfo[i]);
                    info.isFolder = false;
                    infoList.add(info);
                }
            }

            if(infoList.size() > 0) return infoList;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if(infoList.size() > 0) return infoList;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if(infoList.size() > 0) return infoList;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if(infoList.size() > 0) return infoList;
        } catch (Exception e){
            e.printStackTrace();
            if(infoList.size() > 0) return infoList;
        } catch (Throwable e){
            if(infoList.size() <= 0)
                listVolumes(context);
            throw e;
        }
        return listVolumes(context);
    }

    /**
     * Public-API listing. From Android N it walks getStorageVolumes and fetches each path by
     * reflection, because StorageVolume exposes no public path getter at that level; a failed
     * lookup leaves the path "". Older versions get one fixed, non-removable entry.
     */
    public static ArrayList<StorageVolumeInfo> listVolumes(Context context) {
        ArrayList<StorageVolumeInfo> infoList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = sm.getStorageVolumes();
            if (storageVolumes != null) {
                for (int i = 0; i < storageVolumes.size(); i++) {
                    StorageVolumeInfo info = new StorageVolumeInfo();
                    StorageVolume storageVolume = storageVolumes.get(i);
                    String path = "";
                    try {
                        Method getPath = storageVolume.getClass().getMethod("getPath");
                        if (getPath != null)
                            path = (String) getPath.invoke(storageVolume);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    info.path = path;
                    String state = AppUtils.getVolumeState(sm, path);
                    info.removable = storageVolume.isRemovable();
                    info.isFolder = false;
                    infoList.add(info);
                }
            }
        } else {
            StorageVolumeInfo info = new StorageVolumeInfo();
            String path = "/mnt/sdcard/";
            info.path = path;
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            String state = AppUtils.getVolumeState(sm, path);
            info.removable = false;
            info.isFolder = false;
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Lazy like buildStoryProfileUrl; it returns null if no config load has succeeded.
     */
    public static String getUserAgent(AssetManager manager, String userKey) {
        if (TextUtils.isEmpty(userAgent)) {
            AppUtils.loadConfig(manager, userKey);
        }
        return userAgent;
    }

    /**
     * Looks for either WebView provider package, then confirms by constructing a throwaway
     * WebView, so an installed but broken provider whose construction throws counts as
     * unavailable.
     */
    public static boolean isWebViewAvailable(Context context) {
        boolean isAvailable = isPackageInstalled(context, "com.google.android.webview");

        if (!isAvailable) {
            isAvailable = isPackageInstalled(context, "com.android.webview");
        }

        if (!isAvailable) {
            return false;
        } else {
            try {
                new WebView(context);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * MATCH_UNINSTALLED_PACKAGES also matches packages removed with their data kept. Any exception
     * or error from the lookup is swallowed and reported as false, with a log line.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
        } catch (Error e) {
        } catch (Exception e) {
        }
        if(pInfo != null){
            return true;
        }
        Log.e("AppUtils","No:" + packageName);
        return false;
    }

    public static boolean isReelUrl(String url){
        return url.startsWith("https://www.instagram.com/s/");
    }

    public static boolean isStoriesUrl(String url){
        return url.startsWith("https://instagram.com/stories/");
    }

    /**
     * Calls the hidden getVolumeState(String) by reflection and returns "" when the method is
     * absent, inaccessible or throws.
     */
    public static String getVolumeState(StorageManager sm, String path) {
        try {
            Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            if (getVolumeState != null)
                return (String) getVolumeState.invoke(sm, path);
            return "";
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "";
    }

    /** 判断是否有已连接的网络 */
    public static boolean isNetworkConnected(Context context) {
        // Any network counts, not only the default one; any exception from the manager yields
        // false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            Network[] networks = cm.getAllNetworks();
            if (networks == null) return false;
            for (Network n : networks) {
                NetworkInfo nInfo = cm.getNetworkInfo(n);
                if (nInfo != null && nInfo.isConnected())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sets the navigation bar's icons to suit the colour its callers just gave the bar: light
     * icons when true (a dark bar), dark icons otherwise. The status bar's icons are AnalyticsLogger's.
     */
    public static void setNavigationBarIcons(AppCompatActivity activity, boolean lightIcons){
        try {
            View decorView = null;
            int systemUiVisibility = 0;
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26 (O), so older versions
            // are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView = activity.getWindow().getDecorView();
                systemUiVisibility = decorView.getSystemUiVisibility();
                if (lightIcons) {
                    // XOR with all ones is a bitwise NOT, so this clears only the light-navigation
                    // bit and keeps the other visibility flags.
                    systemUiVisibility &= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR ^ 0xffffffff;
                } else {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取 空间使用情况 */
    public static String getSpaceUsed(Context context, String path){
        String spaceUsed = "";
        try {
            // An invalid or missing path makes StatFs throw; the exception is caught and the
            // method returns "".
            StatFs statFs = new StatFs(path);
            // Held as long, so the products below are computed in long and cannot overflow int.
            long blockSize = statFs.getBlockSize();
            long totalSize = blockSize * statFs.getBlockCount();
            // Used space counts as everything not available to apps. Example: block size 4096,
            // 1000 blocks, 250 available gives a total of 4,096,000 and used of 3,072,000 bytes,
            // formatted into space_used as used then total.
            long usedSize = totalSize - blockSize * statFs.getAvailableBlocks();
            String usedStr = Formatter.formatFileSize(context, usedSize);
            String totalStr = Formatter.formatFileSize(context, totalSize);
            spaceUsed = context.getString(R.string.space_used, usedStr, totalStr);
        }catch (VerifyError t){
            t.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }

        return spaceUsed;
    }

    /** 获取下载位置 */
    public static String getDownloadPath(Context context){
        // The stored path is kept only if it still exists and is writable; otherwise the default
        // from StoragePaths replaces it and is saved, and the method returns that default.
        String downloadPath = User.getInstance(context).getNewDownloadPath();
        if(!TextUtils.isEmpty(downloadPath)){
            File file = new File(downloadPath);
            if(file.exists() && file.canWrite()){
                return downloadPath;
            }
        }
        User.getInstance(context).setNewDownloadPath(StoragePaths.getDownloadDir(context, true));
        User.getInstance(context).save(context);
        return StoragePaths.getDownloadDir(context, true);
    }
}
