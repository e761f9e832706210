/*
 * Singleton owning one InterstitialAdManager for the start-up ad. onAdLoaded sets loaded, and
 * showAd needs both that flag and a ready adapter, then clears loaded so the ad shows once.
 * Closing the ad reaches closeAd, which drops the manager and resets every flag, so a later loadAd
 * can start over.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import app.ads.BaseFullAd;
import app.billing.BillingManager;
import app.helper.AppHelper;
import app.ui4.AdLogger;

/**
 * The full-screen ad of the app's start: loaded by the splash screen, shown once over the main
 * screen when it is ready. isShowing is true while it is on screen.
 */
public class SplashAdManager implements InterstitialAdCallback, BaseFullAd.AdLoadCallback {

    public static SplashAdManager instance;

    public boolean isShowing;
    public boolean loaded;
    public InterstitialAdManager adManager;
    public SplashShowListener listener;

    /**
     * The splash screen waiting for the ad.
     */
    public interface SplashShowListener {
    }

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /** Starts loading, once, unless ads are removed. */
    public synchronized void loadAd(Activity activity, SplashShowListener listener) {
        // A manager that is already loading, loaded or shown blocks a second load until closeAd.
        if (adManager != null || BillingManager.isAdRemoved(activity)) {
            return;
        }
        this.listener = listener;
        adManager = new InterstitialAdManager(activity,
                AppHelper.buildFullAds(activity, "AD_SPLASH", InterstitialAdManager.debugChoice(activity)), this);
    }

    public boolean isAdLoaded() {
        // loaded alone is not enough: the adapter must still report ready.
        return loaded && adManager != null && adManager.isReady();
    }

    /** Shows the loaded ad over activity, once. */
    public void showAd(Activity activity) {
        if (!isAdLoaded() || BillingManager.isAdRemoved(activity)) {
            return;
        }
        // Cleared before showing, so a second showAd call does nothing.
        loaded = false;
        isShowing = true;
        adManager.show(activity, this);
    }

    /** Drops the ad, shown or not. */
    public void closeAd(Activity activity) {
        if (adManager != null) {
            adManager.destroy(activity);
            adManager = null;
        }
        loaded = false;
        isShowing = false;
        listener = null;
    }

    @Override
    public void onResult(boolean shown) {
        if (!shown) {
            // A failed show only clears isShowing; the manager stays until closeAd.
            isShowing = false;
        }
    }

    @Override
    public void onAdLoaded(Context context) {
        loaded = true;
    }

    @Override
    public void onAdOpened(Context context) {
        AdLogger.getInstance().logError(context, "Splash ad clicked");
    }

    @Override
    public void onAdClosed(Context context) {
        // Any context that is not an Activity passes null to the adapter's destroy.
        closeAd(context instanceof Activity ? (Activity) context : null);
    }
}
