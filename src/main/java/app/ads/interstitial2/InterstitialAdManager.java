/*
 * Steps through a list of full-screen ad configs. The constructor loads the first one, and each
 * adapter that cannot be built is skipped until one loads or the list ends. The live adapter sits
 * in adRequest, and its events travel through InterstitialAdListener back to this object. Owners
 * check isReady, then call show, and call destroy when done.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads.AdController;
import app.ads.BaseAdRequest;
import app.ads.BaseFullAd;
import app.ads.AdConfig;
import app.ui4.AdLogger;
import lib.base.ads.util.AdVolumeHelper;

import photo.video.downloaderforinstagram.vo.User;

/**
 * Loads the configs of one full-screen ad request in turn, each through the adapter class it
 * names, until one is ready to show; its events reach the callback.
 */
public class InterstitialAdManager {

    public final ArrayList<AdConfig> configs;
    /**
     * It is -1 before the first load, so getNextAdConfig starts at position 0.
     */
    public int index = -1;
    public BaseAdRequest adRequest;
    public InterstitialAdCallback callback;
    public AdVolumeHelper volumeHelper;

    public InterstitialAdManager(Activity activity, ArrayList<AdConfig> configs, InterstitialAdCallback callback) {
        this.configs = configs;
        this.callback = callback;
        loadAd(activity, getNextAdConfig());
    }

    /** The config after the current one, or null after the last. */
    public AdConfig getNextAdConfig() {
        // With two configs and index 1, 2 < 2 is false, and the null ends the chain.
        return index + 1 < configs.size() ? configs.get(index + 1) : null;
    }

    /** Drops the current request and loads config; a null config ends the request unloaded. */
    public void loadAd(Activity activity, AdConfig config) {
        destroy(activity);
        // Nothing loads, so isReady stays false for the owner.
        if (config == null || activity == null) {
            return;
        }
        // The index follows the config's position in the list.
        index = configs.indexOf(config);
        adRequest = AdController.createRequest(config);
        if (adRequest == null) {
            // A config whose adapter cannot be built is skipped in favour of the next one.
            loadAd(activity, getNextAdConfig());
            return;
        }
        adRequest.trackRequest(activity);
        adRequest.load(activity, new AdRequestList(config), new InterstitialAdListener(this));
    }

    public boolean isReady() {
        // Only a BaseFullAd adapter can be ready; a native adapter never is.
        return adRequest instanceof BaseFullAd && ((BaseFullAd) adRequest).isReady();
    }

    /**
     * Shows the loaded ad; result tells whether it showed. The music volume is kept to be put
     * back when the ad closes.
     */
    public void show(Activity activity, BaseFullAd.AdLoadCallback result) {
        // result must be non-null here, since it is answered directly.
        if (!isReady()) {
            result.onResult(false);
            return;
        }
        volumeHelper = new AdVolumeHelper(activity);
        ((BaseFullAd) adRequest).requestAd(activity, result);
    }

    /** A clicked ad took the user away: the click is logged under the ad's type. */
    public void handleAdClick(Context context) {
        if (adRequest != null) {
            AdLogger.getInstance().logError(context, "Interstitial click: " + adRequest.getAdType());
        }
    }

    public void destroy(Activity activity) {
        if (adRequest != null) {
            adRequest.destroy(activity);
            adRequest = null;
        }
    }

    /** The ad codes the debug menu chose for full-screen ads, or "" for the remote list. */
    public static String debugChoice(Context context) {
        return User.getInstance(context).isDebugEnable() ? User.getInstance(context).getFull() : "";
    }
}
