package app.ads.interstitial;

import android.app.Activity;

import app.ui4.AdLogger;

import app.ui4.AdStatusLog;

import com.google.android.gms.ads.AdListener;

public class AdmobListener extends AdListener {
    public final AdmobInterstitial interstitial;
    public final Activity activity;

    /**
     * Both references stay fixed for the listener's lifetime.
     */
    public AdmobListener(AdmobInterstitial interstitial, Activity activity) {
        this.interstitial = interstitial;
        this.activity = activity;
    }

    // Ad left the application: reported as a click.
    @Override
    public void onAdLeftApplication() {
        AdLogger.getInstance().logError(activity,"AdmobInterstitial:onAdLeftApplication");
        // Each callback skips the listener when it is null, but still logs.
        if (interstitial.listener != null) {
            interstitial.listener.onAdClicked(activity);
        }
    }

    // Ad loaded.
    @Override
    public void onAdLoaded() {
        if (interstitial.listener != null) {
            interstitial.listener.onAdLoaded(activity, null);
        }
        AdLogger.getInstance().logError(activity,"AdmobInterstitial:onAdLoaded");
    }


    // Ad opened: reported as an impression.
    @Override
    public void onAdOpened() {

        AdLogger.getInstance().logError(activity,"AdmobInterstitial:onAdOpened");
        if (interstitial.listener != null) {
            interstitial.listener.onImpression(activity);
        }
        // Released here when the ad opens and again in onAdClosed() when it closes, so release() can run
        // twice for one show.
        interstitial.release();
    }

    // Ad closed.
    @Override
    public void onAdClosed() {
        if (interstitial.listener != null) {
            interstitial.listener.onAdClosed(activity);
        }
        AdLogger.getInstance().logError(activity,"AdmobInterstitial:onAdClosed");
        interstitial.release();
    }

    // Ad failed to load.
    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (interstitial.listener != null) {
            // The error code is kept only in the message text: code 3 becomes
            // "AdmobInterstitial:onAdFailedToLoad errorCode:3".
            interstitial.listener.onFailed(activity,new AdStatusLog("AdmobInterstitial:onAdFailedToLoad errorCode:"+errorCode));
        }
        AdLogger.getInstance().logError(activity,"AdmobInterstitial:onAdFailedToLoad");
    }

    @Override
    public void onAdClicked() {

    }
}
