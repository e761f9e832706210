/*
 * Singleton that owns at most one InterstitialAdManager for the previews' full-screen ad.
 * loadFullAd creates it, and showFullAd hands it this object as both the show result and the event
 * callback. The close, or a failed show, reaches finish, which drops the manager and answers the
 * stored closeListener once. Because closeAd nulls adManager, the next loadFullAd starts a fresh
 * load.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import app.ads.BaseFullAd;
import app.billing.BillingManager;
import app.helper.AppHelper;
import app.ui4.AdLogger;
import app.ui4.BooleanCallback;

/**
 * The full-screen ad of the previews: loaded when a preview opens, shown when it is left. The
 * leaving screen's callback gets true after the ad has closed, false when no ad showed.
 */
public class FullAdManager implements InterstitialAdCallback, BaseFullAd.AdLoadCallback {

    public static FullAdManager instance;

    public InterstitialAdManager adManager;
    public BooleanCallback closeListener;

    public static synchronized FullAdManager getInstance() {
        if (instance == null) {
            instance = new FullAdManager();
        }
        return instance;
    }

    /** Starts loading unless an ad is loading or loaded, or ads are removed. */
    public synchronized void loadFullAd(Activity activity) {
        // The non-null adManager check keeps one load at a time; a new one starts only after
        // closeAd.
        if (adManager != null || activity == null || BillingManager.isAdRemoved(activity)) {
            return;
        }
        adManager = new InterstitialAdManager(activity,
                AppHelper.buildFullAds(activity, "AD_INTERSTITIAL", InterstitialAdManager.debugChoice(activity)), this);
    }

    /** Shows the loaded ad, then tells listener; without one, listener hears false at once. */
    public void showFullAd(Activity activity, BooleanCallback listener) {
        // A missing or unready manager, or removed ads, all answer false at once and leave
        // closeListener unchanged.
        if (adManager == null || !adManager.isReady() || BillingManager.isAdRemoved(activity)) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        closeListener = listener;
        adManager.show(activity, this);
    }

    /** Drops the ad; a pending listener is not told. */
    public void closeAd(Activity activity) {
        if (adManager != null) {
            adManager.destroy(activity);
            adManager = null;
        }
        closeListener = null;
    }

    @Override
    public void onResult(boolean shown) {
        // A shown ad is answered later by onAdClosed; only a failed show finishes here, without an
        // activity.
        if (!shown) {
            finish(null, false);
        }
    }

    @Override
    public void onAdLoaded(Context context) {
        AdLogger.getInstance().logError(context, "Full ad loaded");
    }

    @Override
    public void onAdOpened(Context context) {
        AdLogger.getInstance().logError(context, "Full ad clicked");
    }

    @Override
    public void onAdClosed(Context context) {
        // Any other Context passes null, which goes on to the adapter's destroy.
        finish(context instanceof Activity ? (Activity) context : null, true);
    }

    /** The ad is used up: the listener hears shown, and the next preview loads a new one. */
    public void finish(Activity activity, boolean shown) {
        // Copied first, because closeAd clears closeListener.
        BooleanCallback listener = closeListener;
        closeAd(activity);
        if (listener != null) {
            listener.onResult(shown);
        }
    }
}
