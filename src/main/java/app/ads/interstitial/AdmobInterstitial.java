/*
 * Wraps an AdMob InterstitialAd as a BaseFullAd. load stores the listener and unit id and starts a
 * load whose AdMob events go to AdmobListener. isReady reports a loaded ad, and requestAd shows it
 * either at once or after a LoadingDialog whose AdmobLoadListener carries the callback on. The
 * methods that touch the ad are synchronized, so showing cannot overlap destroy, which detaches
 * the listener and dismisses any overlay.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ads.BaseAdRequest.AdEventListener;
import app.ads.BaseFullAd;
import app.ads.LoadingDialog;
import app.ads.interstitial2.AdRequestList;
import app.ui4.AdLogger;
import app.ui4.AdStatusLog;

/**
 * AdMob interstitial adapter. The config's name is the ad unit id. Before the ad shows, a loading
 * overlay may cover the screen for the time the config "ad_loading_time" gives this adapter.
 */
public class AdmobInterstitial extends BaseFullAd {

    public InterstitialAd interstitialAd;
    public AdEventListener listener;
    public String adUnitId;
    public LoadingDialog loadingDialog;

    @Override
    public String getAdType() {
        return "AdmobInterstitial@" + lastFiveChars(adUnitId);
    }

    @Override
    public void load(Activity activity, AdRequestList requestList, AdEventListener eventListener) {
        AdLogger.getInstance().logError(activity, "AdmobInterstitial:load");
        // A missing listener throws, as a caller error. When a listener is present, other bad
        // params are reported through it as a failure, so the controller can move on.
        if (activity == null || requestList.requestConfig == null || eventListener == null) {
            if (eventListener == null) {
                throw new IllegalArgumentException("AdmobInterstitial:Please check MediationListener is right.");
            }
            eventListener.onFailed(activity, new AdStatusLog("AdmobInterstitial:Please check params is right."));
            return;
        }
        listener = eventListener;
        adUnitId = requestList.requestConfig.name;
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdmobListener(this, activity));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public synchronized boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /** Shows the ad, after the loading overlay when the config asks for one. */
    @Override
    public synchronized void requestAd(Context context, AdLoadCallback callback) {
        // No overlay is built for an ad that is not ready, so showAd then answers false at once. A
        // null from buildLoadingDialog also skips the overlay.
        LoadingDialog dialog = isReady() ? buildLoadingDialog(context, "AdmobInterstitial", "ad_loading_time", null) : null;
        if (dialog == null) {
            showAd(callback);
            return;
        }
        loadingDialog = dialog;
        dialog.listener = new AdmobLoadListener(this, callback);
        dialog.show();
    }

    /** Shows the loaded ad; callback hears whether it showed. */
    public synchronized void showAd(AdLoadCallback callback) {
        boolean shown = false;
        // Errors from show are caught, so the callback is always answered, and with false when
        // nothing showed.
        try {
            if (isReady()) {
                interstitialAd.show();
                shown = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(shown);
        }
    }

    /** Lets go of the shown ad; its listener still hears the close. */
    public synchronized void release() {
        interstitialAd = null;
    }

    @Override
    public synchronized void destroy(Activity activity) {
        if (interstitialAd != null) {
            // Detached first, so AdMob events that arrive after destroy no longer reach this
            // adapter.
            interstitialAd.setAdListener(null);
        }
        release();
        listener = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        AdLogger.getInstance().logError(activity, "AdmobInterstitial:destroy");
    }
}
