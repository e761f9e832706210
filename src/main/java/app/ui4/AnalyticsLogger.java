/*
 * Static helpers shared across the app: a gate for the login guide dialog, layered config lookups,
 * ad type filtering, storage permission requests, status bar icon tinting, toasts and one shared
 * progress dialog. The typed getters getIntConfig, getStringConfigInSection and getBooleanConfig
 * read in the same order: a section of RemoteConfigManager when isRemoteConfigEnabled allows it,
 * then the JSON stored as extends_data in the ServerConfig preferences, then the caller's default.
 * Consent status, EEA status, the ad click cache and the exit ad code live in those same
 * preferences. Mutable state is held in public static fields, so the toast time, the guide flag,
 * the pending callback and the progress dialog are shared by every caller.
 */
package app.ui4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.consent.ConsentStatus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.interstitial2.SplashAdManager;
import app.consent.AdSdkHelper;
import app.download.parse.DebugLog;
import app.download.parse.PermissionRequestListener;
import app.download.parse.PermissionCallback;
import app.download.parse.RomUtil;
import app.helper.AppHelper;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.User;

public class AnalyticsLogger {
    /**
     * Time in epoch milliseconds of the last toast shown by showToastThrottled. Because it starts
     * at 0, the first call always gets through.
     */
    public static long lastToastTime = 0;
    /**
     * Set to true when openRemindLoginView is called while the guide cannot be shown. No method in
     * this class sets it back.
     */
    public static boolean loginGuideBlocked = false;
    /**
     * The single dialog shared by showProgressDialog and dismissProgressDialog. It is null before
     * the first show and after each dismiss.
     */
    public static ProgressDialog progressDialog;
    public static int statusBarMethod = 0;
    /**
     * Callback saved by requestStoragePermission each time it has to ask. Each such call replaces
     * the previous one.
     */
    public static PermissionCallback pendingCallback;

    /**
     * Shows the old-style login guide only while MainActivity is resumed and no splash ad is on
     * screen. A dialog that is already showing is rebound to the new login info and URL, so no
     * second dialog opens. A missing or dismissed dialog is replaced by a new one with a cancel
     * listener.
     */
    public static void openRemindLoginView(Context context, LoginInfo loginInfo, String url) {
        Log.d("YCT", "0330>>>>>>>>>UserLoginManager openRemindLoginView 调用登录框 url=" + url);
        DebugLog.enableDebug(context);
        if (MainActivity.isResumed && !SplashAdManager.getInstance().isShowing) {
            try {
                // trackGuideEvent records this only when isGaEnabled allows it, and it happens
                // before the dialog is built.
                trackGuideEvent(context, "引导框用户数", "老弹框打开数");
                Log.d("YCT", "0330>>>>>>>>>GuideHelper showOldLoginDialog 接口调用 url=" + url);
                DebugLog.enableDebug(context);
                if (AppHelper.oldLoginDialog == null || !AppHelper.oldLoginDialog.isShowing()) {
                    AppHelper.oldLoginDialog = new OldLoginGuideDialog(context, true, true, loginInfo, url);
                    // When loginInfo is null, the cancel listener gets an empty download type.
                    AppHelper.oldLoginDialog.setOnCancelListener(new DialogCancelListener(context, loginInfo != null ? loginInfo.getDownloadType() : "", url));
                    AppHelper.oldLoginDialog.show();
                    Log.d("YCT", "0330>>>>>>>>>GuideHelper 新的show出来 url=" + url);
                    DebugLog.enableDebug(context);
                    // Returning here keeps the rebind step below from also running on the new
                    // dialog.
                    return;
                }
                Log.d("YCT", "0330>>>>>>>>>GuideHelper oldDialogView 已经存在 url=" + url);
                DebugLog.enableDebug(context);
                AppHelper.oldLoginDialog.bindLoginInfo(loginInfo, url);
            } catch (Exception e) {
                e.printStackTrace();
                // Failures while building or showing the dialog go to AdLogger and are not
                // rethrown.
                AdLogger.getInstance().logThrowable(context, e);
            }
        } else {
            // The request is dropped, not queued; only this flag records that a guide was wanted.
            loginGuideBlocked = true;
            Log.d("YCT", "0330>>>>>>>>>UserLoginManager openRemindLoginView 不能弹出登录引导框 url=" + url);
            DebugLog.enableDebug(context);
        }
    }

    /**
     * Returns true when the text between the first "/p/" and the next "/" is longer than
     * private_shortcode_length (default 20). For "/p/abc/" that text has 3 characters, so the
     * result is false. A URL without the pattern also gives false, while a null URL throws inside
     * the try and gives true.
     */
    public static boolean isLongShortcode(Context context, String url) {
        try {
            Matcher matcher = Pattern.compile("/p/(.*?)/").matcher(url);
            return matcher.find() && matcher.group(1).length() > getIntConfigDefault(context, "private_shortcode_length", 20);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the lowercase hex MD5 of msg. It returns an empty string for null input or when MD5
     * is unavailable.
     */
    public static String md5Hex(String msg) {
        if (msg == null) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            messageDigest.update(msg.getBytes(), 0, msg.getBytes().length);
            byte[] digest = messageDigest.digest();
            String hex = "";
            if (digest != null) {
                StringBuffer stringBuffer = new StringBuffer(digest.length * 2);
                String hexs = "0123456789abcdef";
                // Each byte becomes two hex digits, high nibble first, and the & 15 removes sign
                // extension. For example, byte -1 gives "ff". The 16-byte digest yields 32
                // characters.
                for (byte ch : digest) {
                    stringBuffer.append(hexs.charAt((ch >> 4) & 15));
                    stringBuffer.append(hexs.charAt(ch & 15));
                }
                hex = stringBuffer.toString();
            }
            return hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks in the remote common_config JSON, then in extends_data, then falls back to
     * defaultValue. The first source that has the key decides the result.
     */
    public static boolean getBooleanConfig(Context context, String key, boolean defaultValue) {
        if (isRemoteConfigEnabled(context)) {
            try {
                // TextUtils.isEmpty(null) is true, so the section is always common_config.
                String section = TextUtils.isEmpty(null) ? "common_config" : null;
                String configString = RemoteConfigManager.getInstance(null).getConfigString(section, "");
                if (!TextUtils.isEmpty(configString)) {
                    JSONObject jsonObject = new JSONObject(configString);
                    if (jsonObject.has(key)) {
                        // optBoolean also accepts the strings "true" and "false". For any other
                        // type it returns defaultValue.
                        return jsonObject.optBoolean(key, defaultValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String extendsData = getExtendsData(context);
        if (!extendsData.equals("")) {
            try {
                JSONObject extendsObject = new JSONObject(extendsData);
                if (extendsObject.has(key)) {
                    defaultValue = extendsObject.optBoolean(key, defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Returns a JSON array string of ad type names for a placement. The list is read from the ad
     * config JSON under placement, or under AD_INTERSTITIAL when placement is null, empty or not a
     * key. If neither key exists or the config cannot be parsed, a fixed default list is returned.
     */
    public static String getFilteredAdTypes(Context context, String placement) {
        String result = null;
        String adConfig = getAdConfig(context, null);
        if (!adConfig.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(adConfig);
                String key;
                if (placement == null || placement.equals("") || !jsonObject.has(placement)) {
                    key = "AD_INTERSTITIAL";
                } else {
                    key = placement;
                }
                if (jsonObject.has(key)) {
                    // getString returns the JSON text of an array value, so both a real array and
                    // an array written as a string parse here.
                    JSONArray sourceArray = new JSONArray(jsonObject.getString(key));
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < sourceArray.length(); i++) {
                        try {
                            String entry = sourceArray.getString(i);
                            // "type:percent" entries are kept only with the given chance
                            if (entry.contains(":")) {
                                String[] split = TextUtils.split(entry, ":");
                                // For "x:30", nextInt(100) + 1 lies between 1 and 100. The entry
                                // is kept as "x" only when that roll is 30 or less, which covers
                                // 30 of the 100 outcomes.
                                if (new Random().nextInt(100) + 1 > Integer.parseInt(split[1].trim())) {
                                    continue;
                                } else {
                                    entry = split[0].trim();
                                }
                            }
                            jsonArray.put(entry);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The filtered list is returned even when every entry was dropped, giving
                    // "[]".
                    return jsonArray.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This condition is always true, so the default list, which holds "vg" twice, is built
        // whenever the code above did not return.
        if (TextUtils.isEmpty(null)) {
            JSONArray defaultArray = new JSONArray();
            defaultArray.put("vg");
            defaultArray.put("vg");
            defaultArray.put("a-i-h");
            defaultArray.put("a-i-m");
            defaultArray.put("a-i-r");
            result = defaultArray.toString();
        }
        return result;
    }

    /**
     * Returns true only when both read and write storage are already granted. Otherwise it shows a
     * rationale or starts the request with code 12, stores permissionCallback and returns false.
     */
    public static boolean requestStoragePermission(Activity activity, PermissionCallback permissionCallback) {
        try {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // Before API 23 there is no rationale check, so the request is always started
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") : false) {
                showPermissionDialog(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 12);
            }
            // The callback is stored in both branches. It is not stored when an exception is
            // thrown before this point.
            pendingCallback = permissionCallback;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logThrowable(activity, e);
            return false;
        }
    }

    /**
     * Sets the standard status bar flags first, then toggles the hidden meizuFlags bit through
     * reflection. It returns true only when both hidden fields exist and the write succeeds. A
     * null window does nothing and returns false.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean dark) {
        if (window != null) {
            setLightStatusBar(window, dark);
            try {
                WindowManager.LayoutParams attributes = window.getAttributes();
                Field darkIconField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkIconFlag = darkIconField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(attributes);
                // When dark, the icon bit is ORed in. Otherwise darkIconFlag ^ -1 is its bitwise
                // complement, so the AND clears only that bit and keeps the rest.
                meizuFlagsField.setInt(attributes, dark ? meizuFlags | darkIconFlag : meizuFlags & (darkIconFlag ^ -1));
                // The changed attributes take effect only once they are passed back through
                // setAttributes.
                window.setAttributes(attributes);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Adds flag to flags only when all of flag's bits are already set on the decor view. With
     * flags 0x2000 and flag 0x400, it returns 0x2400 when 0x400 is set and 0x2000 when it is not.
     */
    public static int applyUiFlag(Window window, int flags, int flag) {
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            return flags | flag;
        }
        return flags;
    }

    public static boolean setLightStatusBar(Window window, boolean dark) {
        // Starts from LIGHT_STATUS_BAR when dark or LAYOUT_STABLE otherwise. It keeps the other
        // flags named here only if they are already set and drops every other current bit.
        window.getDecorView().setSystemUiVisibility(applyUiFlag(window, applyUiFlag(window, applyUiFlag(window, applyUiFlag(window, applyUiFlag(window, applyUiFlag(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN), View.SYSTEM_UI_FLAG_FULLSCREEN), View.SYSTEM_UI_FLAG_HIDE_NAVIGATION), View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY), View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN), View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION));
        // The MIUI flag is applied only when RomUtil.romVersion is "v9".
        if ("v9".equals(RomUtil.romVersion)) {
            setMiuiDarkStatusBar(window, dark);
        }
        return true;
    }

    /**
     * Sets or clears EXTRA_FLAG_STATUS_BAR_DARK_MODE through a two-int setExtraFlags method found
     * by reflection. It returns false when the window is null or the class, field or method is
     * missing.
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean dark) {
        if (window != null) {
            Class<?> windowClass = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Class[] parameterTypes = new Class[2];
                parameterTypes[0] = Integer.TYPE;
                parameterTypes[1] = parameterTypes[0];
                Method method = windowClass.getMethod("setExtraFlags", parameterTypes);
                if (dark) {
                    // When dark, the flag is passed as both arguments; otherwise the first
                    // argument is 0 and the flag goes only in the second.
                    method.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    method.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Does nothing for a null context. Any Exception or Error from making or showing the toast is
     * printed and sent to AdLogger instead of propagating.
     */
    public static void showToast(Context context, CharSequence charSequence, int duration) {
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Toast.makeText(context, charSequence, duration).show();
                } else {
                    Toast.makeText(context, charSequence, duration).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().logThrowable(context, e);
            } catch (Error error) {
                error.printStackTrace();
                AdLogger.getInstance().logThrowable(context, error);
            }
        }
    }

    /**
     * Ignores calls within 3.5 s of the last shown toast.
     */
    public static void showToastThrottled(Context context, String text) {
        if (System.currentTimeMillis() - lastToastTime > 3500) {
            showToast(context, text, Toast.LENGTH_SHORT);
            lastToastTime = System.currentTimeMillis();
        }
    }

    public static void showLoginReminder(Context context, LoginInfo loginInfo, String url) {
        openRemindLoginView(context, loginInfo, url);
    }

    /**
     * Builds a LoginInfo with an empty profile URL and username and the private_account string as
     * the full name, then opens the same guide as showLoginReminder.
     */
    public static void showLoginReminderForGuest(Context context, String url) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setProfileUrl("");
        loginInfo.setFullname(context.getString(R.string.private_account));
        loginInfo.setUsername("");
        openRemindLoginView(context, loginInfo, url);
    }

    /**
     * Logs a select-content event only when isGaEnabled is true; otherwise it does nothing.
     */
    public static void trackGuideEvent(Context context, String category, String action) {
        if (isGaEnabled(context)) {
            AppHelper.logSelectContent(context, category, action);
        }
    }

    public static void trackGuideEventAndLog(Context context, String category, String action) {
        trackGuideEvent(context, category, action);
        DebugLog.enableDebug(context);
    }

    public static void reportError(Context context, Throwable e) {
        AdLogger.getInstance().logThrowable(context, e);
    }

    /**
     * True only when the user has analytics enabled and AdSdkHelper reports that consent is not
     * required.
     */
    public static boolean isGaEnabled(Context context) {
        return User.getInstance(context).isEnableGa() && !AdSdkHelper.isConsentRequired(context);
    }

    /**
     * Reads use_old_admob_id from the given section, or from common_config when section is empty,
     * with 0 as the default.
     */
    public static int useOldAdmobId(Context context, String section) {
        return getIntConfig(context, section, "use_old_admob_id", 0);
    }

    /**
     * Stores the enum name so getConsentStatus can restore it with valueOf.
     */
    public static void saveConsentStatus(Context context, ConsentStatus status) {
        getServerConfigPrefs(context).edit().putString("consent_status", status.name()).apply();
    }

    /**
     * Every preference-backed value in this class lives in the private ServerConfig file.
     */
    public static SharedPreferences getServerConfigPrefs(Context context) {
        try {
            return context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE);
        }
    }

    /**
     * Reads the remote key directly, without the isRemoteConfigEnabled check that the typed
     * getters apply. Any exception returns defaultValue.
     */
    public static String getRemoteConfig(String key, String defaultValue) {
        try {
            return RemoteConfigManager.getInstance(null).getConfigString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Uses the same lookup order as getBooleanConfig, but the caller can choose the section; a
     * null or empty section means common_config. optInt converts numeric strings and returns
     * defaultValue for other values.
     */
    public static int getIntConfig(Context context, String section, String key, int defaultValue) {
        if (isRemoteConfigEnabled(context)) {
            try {
                String sectionName = "common_config";
                if (!TextUtils.isEmpty(section)) {
                    sectionName = section;
                }
                String configString = RemoteConfigManager.getInstance(null).getConfigString(sectionName, "");
                if (!TextUtils.isEmpty(configString)) {
                    JSONObject jsonObject = new JSONObject(configString);
                    if (jsonObject.has(key)) {
                        return jsonObject.optInt(key, defaultValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String extendsData = getExtendsData(context);
        if (!extendsData.equals("")) {
            try {
                JSONObject extendsObject = new JSONObject(extendsData);
                if (extendsObject.has(key)) {
                    return extendsObject.optInt(key, defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Always reads from the common_config section.
     */
    public static String getStringConfig(Context context, String key, String defaultValue) {
        return getStringConfigInSection(context, null, key, defaultValue);
    }

    /**
     * Uses the same order as getIntConfig, but reads with optString, which turns numbers and
     * booleans into their text.
     */
    public static String getStringConfigInSection(Context context, String section, String key, String defaultValue) {
        if (isRemoteConfigEnabled(context)) {
            try {
                String sectionName = "common_config";
                if (!TextUtils.isEmpty(section)) {
                    sectionName = section;
                }
                String configString = RemoteConfigManager.getInstance(null).getConfigString(sectionName, "");
                if (!TextUtils.isEmpty(configString)) {
                    JSONObject jsonObject = new JSONObject(configString);
                    if (jsonObject.has(key)) {
                        return jsonObject.optString(key, defaultValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String extendsData = getExtendsData(context);
        if (!extendsData.equals("")) {
            try {
                JSONObject extendsObject = new JSONObject(extendsData);
                if (extendsObject.has(key)) {
                    return extendsObject.optString(key, defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int getIntConfigDefault(Context context, String key, int defaultValue) {
        return getIntConfig(context, null, key, defaultValue);
    }

    /**
     * Returns -1 when no EEA status has been stored.
     */
    public static int getEeaStatus(Context context) {
        return getServerConfigPrefs(context).getInt("eea_status", -1);
    }

    /**
     * ad_click_cache holds a JSON object whose keys are group numbers as strings and whose values
     * are arrays of clicked values. For {"2":["x"]}, value "x" with group 2 returns true. A
     * missing group, bad JSON or an empty cache returns false.
     */
    public static boolean isAdClicked(Context context, String value, int group) {
        String cache = getServerConfigPrefs(context).getString("ad_click_cache", "");
        if (!cache.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(cache);
                JSONArray clickedArray = jsonObject.optJSONArray("" + group);
                if (clickedArray != null) {
                    for (int i = 0; i < clickedArray.length(); i++) {
                        if (clickedArray.get(i).equals(value)) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * With nothing stored this returns UNKNOWN. valueOf throws IllegalArgumentException when the
     * stored text is not a ConsentStatus constant name.
     */
    public static ConsentStatus getConsentStatus(Context context) {
        return ConsentStatus.valueOf(getServerConfigPrefs(context).getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    /**
     * True when text contains any string from the remote ad_key_words_filter array as a substring.
     * Empty text, an empty config or a parse error give false.
     */
    public static boolean containsAdKeyword(Context context, String text) {
        String remoteConfig = getRemoteConfig("ad_key_words_filter", "[]");
        if (!TextUtils.isEmpty(remoteConfig) && !TextUtils.isEmpty(text)) {
            try {
                JSONArray jsonArray = new JSONArray(remoteConfig);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (text.contains(jsonArray.getString(i))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * An empty code is not saved, and code must not be null.
     */
    public static void saveExitAdCode(Context context, String code) {
        if (!code.equals("")) {
            getServerConfigPrefs(context).edit().putString("exitadCode", code).apply();
        }
    }

    /**
     * Returns "" when nothing is stored; callers check for that before parsing.
     */
    public static String getExtendsData(Context context) {
        return getServerConfigPrefs(context).getString("extends_data", "");
    }

    /**
     * Returns the path of lib_promote_ad inside the app files directory, creating that one folder
     * if needed. It returns "" when the files directory is missing, mkdir fails or anything
     * throws.
     */
    public static String getPromoteAdDir(Context context) {
        try {
            File filesDir = context.getFilesDir();
            if (!filesDir.exists()) {
                return "";
            }
            File file = new File(filesDir.getAbsolutePath() + File.separator + "lib_promote_ad");
            if (!file.exists() && !file.mkdir()) {
                return "";
            }
            return file.getAbsolutePath();
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the remote string under key (ad_config when key is empty) if remote config is
     * enabled and the value is non-empty. Otherwise it returns the whole extends_data JSON, which
     * may be "".
     */
    public static String getAdConfig(Context context, String key) {
        String defaultKey = "ad_config";
        if (TextUtils.isEmpty(key)) {
            key = defaultKey;
        }
        String config = null;
        if (isRemoteConfigEnabled(context)) {
            try {
                String configString = RemoteConfigManager.getInstance(null).getConfigString(key, "");
                if (!TextUtils.isEmpty(configString)) {
                    config = configString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(config) ? getExtendsData(context) : config;
    }

    /**
     * Remote config is on unless extends_data parses as JSON and holds use_remote_config with a
     * value other than 1. Empty or unparsable data turns it on, and {"use_remote_config":0} turns
     * it off. A non-numeric value reads as 1 through optInt's fallback.
     */
    public static boolean isRemoteConfigEnabled(Context context) {
        String extendsData = getExtendsData(context);
        if (!TextUtils.isEmpty(extendsData)) {
            try {
                JSONObject jsonObject = new JSONObject(extendsData);
                if (!jsonObject.has("use_remote_config") || jsonObject.optInt("use_remote_config", 1) == 1) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static void showPermissionDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tip));
        builder.setMessage(activity.getString(R.string.without_permission));
        builder.setPositiveButton(activity.getString(R.string.allow), new PermissionRequestListener(activity));
        // The negative button has no listener, so it only closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.show();
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The field is cleared even when the dialog was not showing, so the next
            // showProgressDialog builds a new one.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the shared dialog when one exists, so a later call with a different context keeps the
     * dialog built for the first call until dismissProgressDialog clears it. If showing fails, the
     * dialog is dismissed and the field is reset.
     */
    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setCancelable(cancelable);
            // Appending "" turns a null message into the text "null".
            progressDialog.setMessage(message + "");
            progressDialog.show();
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        } catch (Error error) {
            dismissProgressDialog();
            error.printStackTrace();
        }
    }
}
