/*
 * Static helpers shared across the app; the only state held is oldLoginDialog. The analytics calls
 * build a Bundle and hand it to FirebaseAnalytics. buildAds turns a JSON array of short ad codes
 * into AdConfig objects whose extras name the adapter class. The wrappers pick the code list: a
 * non-empty debug choice when there is one, otherwise DEFAULT_CARDS for cards or AnalyticsLogger's
 * filtered list for full-screen ads. Cards also get layout and width extras.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.ArrayList;

import app.ads.AdConfig;
import app.ads.interstitial.AdsInitializer;
import app.ads.vk.AdsConsent;
import app.download.parse.DownloadHelper;
import app.ui4.AnalyticsLogger;
import app.ui4.OldLoginGuideDialog;

/**
 * SDK-level helpers: analytics events, HTML parsing, the media scan of a saved file, and the
 * lists of ad configs that the ad managers load in turn.
 */
public class AppHelper {

    /** The old login guide dialog while it is on screen, so that only one is shown. */
    public static OldLoginGuideDialog oldLoginDialog;

    /** Card ads tried when no debug choice is stored: AdMob native (high, regular), then VK. */
    public static final String DEFAULT_CARDS = "[\"a-n-h\",\"a-n-r\",\"vk\"]";

    /**
     * Slot ids of the VK placements. The app's own ids are not in its sources: these are
     * placeholders, as the stand-in SDK takes any number.
     */
    public static final String VK_NATIVE_SLOT = "1";
    public static final String VK_INTERSTITIAL_SLOT = "2";

    /** Logs a select_content event: category as its content type, action as its item id. */
    public static void logSelectContent(Context context, String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /** Logs the event with keys[i] = values[i]; null keys are left out. */
    public static void logFirebaseEvent(Context context, String event, String[] keys, String[] values) {
        Bundle bundle = new Bundle();
        // Pairs stop at the shorter array, so extra keys or values are dropped; a null value is
        // stored as null.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (keys[i] != null) {
                bundle.putString(keys[i], values[i]);
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Parses with an empty base URI, so relative links in the document are not made absolute.
     */
    public static Document parseHtml(String html) {
        return Jsoup.parse(html);
    }

    /** Adds a saved file to the media store, so that the gallery shows it. */
    public static void scanFile(Context context, String filePath) {
        // The null MIME array lets the scanner infer the type from the extension. With no
        // callback, the call returns before the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * Native card configs drawn in layoutId at the given width in pixels. cards is a JSON array
     * of ad codes (the debug menu's choice); empty means DEFAULT_CARDS.
     */
    public static ArrayList<AdConfig> buildAdsWithWidth(Activity activity, int layoutId, String cards, float width) {
        // Every config gets the same layout and width extras. The float width is truncated, e.g.
        // 359.9 becomes 359.
        ArrayList<AdConfig> list = buildAds(TextUtils.isEmpty(cards) ? DEFAULT_CARDS : cards, false);
        for (AdConfig config : list) {
            config.extras.putInt("layout_id", layoutId);
            config.extras.putInt("ad_width", (int) width);
        }
        return list;
    }

    /** The exit dialog's card configs, drawn in layoutId across the screen. */
    public static ArrayList<AdConfig> buildExitAppAds(Activity activity, int layoutId, String cards) {
        // The screen width from DownloadHelper serves as the card width.
        return buildAdsWithWidth(activity, layoutId, cards, DownloadHelper.getScreenWidth(activity));
    }

    /**
     * Full-screen ad configs. full is a JSON array of ad codes (the debug menu's choice); empty
     * means the remote list of the placement.
     */
    public static ArrayList<AdConfig> buildFullAds(Context context, String placement, String full) {
        return buildAds(TextUtils.isEmpty(full) ? AnalyticsLogger.getFilteredAdTypes(context, placement) : full, true);
    }

    /**
     * One config per ad code that an adapter of the app serves, in the given order: the unit id
     * as its name and the adapter's class under "adapter". Other codes are skipped.
     */
    public static ArrayList<AdConfig> buildAds(String codes, boolean fullScreen) {
        ArrayList<AdConfig> list = new ArrayList<>();
        try {
            // A string that is not a JSON array gives an empty list. The exception is printed and
            // not rethrown, and any configs already built are still returned.
            JSONArray array = new JSONArray(codes);
            for (int i = 0; i < array.length(); i++) {
                String code = array.getString(i);
                String adapter = null;
                String unitId = code;
                // AdMob codes keep the whole code as their unit id. With fullScreen false, "a-n-h"
                // maps to pluginClassName with unit id "a-n-h", while "a-i-x" is skipped because
                // only the "a-n-" prefix matches.
                if (code.startsWith(fullScreen ? "a-i-" : "a-n-")) {
                    adapter = fullScreen ? AdsInitializer.interstitialClassName : AdsInitializer.pluginClassName;
                } else if (code.equals("vk")) {
                    adapter = fullScreen ? AdsConsent.interstitialClassName : AdsConsent.nativeCardClassName;
                    // A VK code uses the fixed slot id, not the code, so "vk" in a card list
                    // yields unit id VK_NATIVE_SLOT.
                    unitId = fullScreen ? VK_INTERSTITIAL_SLOT : VK_NATIVE_SLOT;
                }
                if (adapter != null) {
                    AdConfig config = new AdConfig(unitId);
                    config.extras.putString("adapter", adapter);
                    list.add(config);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
