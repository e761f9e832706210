/*
 * Reads remote configuration through AnalyticsLogger and turns it into app decisions: a URL
 * whitelist cached in a static list, a language code list that config can override by position,
 * localized strings picked from remote arrays by saved index or device locale, and on/off flags.
 * Most flags treat only the exact text "1" as enabled, with an empty value falling back to that
 * flag's default.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.video.downloaderforinstagram.vo.User;

public class RemoteConfig {
    /**
     * Case-insensitive prefix match of url against the whitelist; a null context or empty url
     * returns false without touching the list.
     */
    public static boolean isSupportedUrl(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            if (supportedUrls == null) {
                supportedUrls = new ArrayList<>();
            }
            // Filled only while empty, built-in prefixes first and remote ones after, so config
            // changes are not seen once it holds entries. A parse error stops adding remote
            // entries but keeps those already added.
            if (supportedUrls.size() == 0) {
                supportedUrls.add("https://www.ig.me/");
                supportedUrls.add("http://www.ig.me/");
                supportedUrls.add("https://ig.me/");
                supportedUrls.add("http://ig.me/");
                supportedUrls.add("http://www.instagram.com");
                supportedUrls.add("http://instagram.com");
                supportedUrls.add("https://www.instagram.com");
                supportedUrls.add("https://instagram.com");

                try {
                    String config = AnalyticsLogger.getExtendsData(context);
                    if (!TextUtils.isEmpty(config)) {
                        JSONObject jsonObject = new JSONObject(config);
                        if (jsonObject.has("support_instagram")) {
                            // The field is read as text and parsed again, so it may hold a JSON
                            // array or a string containing one.
                            JSONArray array = new JSONArray(jsonObject.optString("support_instagram", ""));
                            for (int i = 0; i < array.length(); i++) {
                                // Entries already present, built-in or remote, are skipped.
                                if (!supportedUrls.contains(array.getString(i))) {
                                    supportedUrls.add(array.getString(i));
                                }
                            }
                        }
                    }

                    // A second remote source under the same key, merged the same way after the
                    // first.
                    String conf = AnalyticsLogger.getStringConfig(context, "support_instagram", "");
                    if (!TextUtils.isEmpty(conf)) {
                        JSONArray array = new JSONArray(conf);
                        for (int i = 0; i < array.length(); i++) {
                            if (!supportedUrls.contains(array.getString(i))) {
                                supportedUrls.add(array.getString(i));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Iterator<String> iterator = supportedUrls.iterator();

            while(iterator.hasNext()) {
                String sUrl = iterator.next();
                if (url.toLowerCase().startsWith(sUrl.toLowerCase())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns 23 built-in codes unless a "language_list" array is configured; positions matter
     * because getLocalizedConfig uses a code's position to pick from remote string arrays. If
     * reading an entry fails, codes already overwritten stay.
     */
    public static String[] getLanguageList(Context context) {
        String[] designedList = new String[]{"en", "zh-TW", "zh", "pt", "ja", "in-ID", "my", "tl-PH", "hi", "th", "ar", "da", "de", "es", "fr", "it", "ko", "nl", "pl", "ru", "sk", "tr", "uk"};
        try {
            String languageList = AnalyticsLogger.getStringConfig(context, "language_list", "");
            if (!TextUtils.isEmpty(languageList)) {
                JSONArray array = new JSONArray(languageList);
                // Remote entries replace built-in codes by position, and any built-in codes after
                // them stay. A remote list of 2 changes only "en" and "zh-TW"; a longer list than
                // the built-in one adds its extra codes.
                if (array.length() > designedList.length) {
                    designedList = Arrays.copyOf(designedList, array.length());
                }
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    designedList[i] = item;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return designedList;
    }

    /**
     * Picks the translation of key from the "string_config" object, where key maps to a string
     * array. A saved "langage_index" below zero selects by device locale, and an index inside the
     * array selects that entry. Any other index, a missing key or an error leaves the result
     * empty, so the resource string is used; example: index 3 with a 2-entry array returns
     * context.getString(resId).
     */
    public static String getConfigString(Context context, int resId, String key) {
        String ret = "";
        try {
            String config = AnalyticsLogger.getRemoteConfig("string_config", "");
            if (!TextUtils.isEmpty(config)) {
                JSONArray array = new JSONObject(config).getJSONArray(key);
                int sIndex = PreferenceCache.getIntSetting(context, "langage_index", -1);
                if (sIndex < 0) {
                    ret = getLocalizedConfig(context, array);
                } else if(sIndex < array.length()) {
                    ret = array.optString(sIndex, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logThrowable(context, e);
        }
        return TextUtils.isEmpty(ret) ? context.getString(resId) : ret;
    }

    /**
     * Finds the device locale's position in the language list and returns that entry of array.
     * Codes with '-' must equal language-country, others the language alone, and the first match
     * wins: a zh_TW device matches "zh-TW" at position 1 before "zh" at 2, while zh_CN matches
     * "zh".
     */
    public static String getLocalizedConfig(Context context, JSONArray array) {
        try {
            String ret = "";
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String[] languageList = getLanguageList(context);
            // without a match the index points just past the language list
            int index = languageList.length;
            for (int i = 0; i < languageList.length; i++) {
                String code = languageList[i];
                if (code.contains("-")) {
                    if (code.equals(language + "-" + country)) {
                        index = i;
                        break;
                    }
                } else {
                    if (code.equals(language)) {
                        index = i;
                        break;
                    }
                }
            }
            // An unmatched locale reaches this check with the list length, so it gets an entry
            // only when array has more entries than the list; otherwise, as with a short array,
            // the result is empty.
            if (index >= 0 && index < array.length()) {
                return array.optString(index, "");
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logThrowable(context, e);
            return "";
        }
    }

    /**
     * Missing or empty remote values count as "1", so the check stays on unless the remote value
     * is some other text.
     */
    public static boolean isWebviewCheckEnabled(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_check_webview", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }

    /**
     * A null context gives false; otherwise the boolean config defaults to false.
     */
    public static boolean isDownloadPrivate(Context context) {
        if (context == null) {
            return false;
        }
        return AnalyticsLogger.getBooleanConfig(context, "is_download_private", false);
    }



    public static boolean isIabEnabled(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_enable_iab", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }

    /**
     * With debug enabled and the test switch set on the user, the flag is forced on before remote
     * config is read.
     */
    public static boolean isNewRatePlanEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable() && User.getInstance(context).isTestNewRatePlan()) {
            return true;
        }
        String ret = AnalyticsLogger.getRemoteConfig("is_enable_new_rate_plan", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }

    public static boolean isShowNameEnabled(Context context) {
        if(User.getInstance(context).isDebugEnable() && User.getInstance(context).isEnableShowName()){
            return true;
        }
        String ret = AnalyticsLogger.getRemoteConfig("is_enable_show_name", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }
    /**
     * Off by default: only a remote "1" turns it on.
     */
    public static boolean isOpenFiveStarAuto(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_open_five_star_auto", "0");
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret.equals("1");
    }
    public static boolean isShowLoginTopUrl(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_show_login_top_url", "0");
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret.equals("1");
    }


    /**
     * A null context returns true without reading config.
     */
    public static boolean isShowRateUs(Context context) {
    	if (context == null) {
    		return true;
    	}
        String ret = AnalyticsLogger.getRemoteConfig("is_show_rate_us", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }
    /**
     * The debug test switch forces true. Otherwise the remote default "-1" and an empty value both
     * end as false, so only a remote "1" enables the dialog.
     */
    public static boolean isLoginDialogEnabled(Context context) {
    	if(User.getInstance(context).isDebugEnable() && User.getInstance(context).isTestLoginDialog()){
    		return true;
    	}
        String ret = AnalyticsLogger.getRemoteConfig("login_dialog_style", "-1");
        // Guide events are logged only when isHaveLoginScale is false: one for an empty value and
        // one carrying "-1"; "1", "0" and other values log nothing.
        if(!User.getInstance(context).isHaveLoginScale()){
            String loginSwitch = "";
            if (TextUtils.isEmpty(ret)) {
                loginSwitch = "没有获取到值，value is empty,采用老功能";

                AnalyticsLogger.trackGuideEvent(context,"登陆页面概率",loginSwitch);
            } else {
                switch (ret) {
                    case "1":
                        break;
                    case "0":
                        break;


                    case "-1":
                        loginSwitch = "在线获取到配置值 = " + ret;
                        AnalyticsLogger.trackGuideEvent(context,"登陆页面概率",loginSwitch);
                        break;
                    default:
                        break;
                }
            }
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret.equals("1");
    }
    /**
     * Off unless the remote value is "1".
     */
    public static boolean isUseQueryOrUrlHl(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_use_query_or_url_hl", "0");
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret.equals("1");
    }
    /**
     * On unless the remote value is non-empty and not "1".
     */
    public static boolean isUseQueryOrUrl(Context context) {
        String ret = AnalyticsLogger.getRemoteConfig("is_use_query_or_url", "1");
        if (TextUtils.isEmpty(ret)) {
            ret = "1";
        }
        return ret.equals("1");
    }
    /**
     * Shared static whitelist; isSupportedUrl recreates it if null and fills it when empty.
     */
    public static ArrayList<String> supportedUrls = new ArrayList<>();


}
