/*
 * Forwards myTarget interstitial callbacks to the mediation event listener and the ad logger. Only
 * onLoad touches the adapter, marking it loaded so that isReady and requestAd will show the ad;
 * onNoAd turns the SDK reason into a failure status, and onVideoCompleted is only logged.
 */
package app.ads.vk;

import android.app.Activity;
import android.util.Log;

import app.ads.BaseAdRequest.AdEventListener;

import app.ui4.AdLogger;
import app.ui4.AdStatusLog;

import com.my.target.ads.InterstitialAd;

public class VKInterstitialListener implements InterstitialAd.InterstitialAdListener {

    public final VKInterstitialAdapter parent;
    public final AdEventListener listener;
    public final Activity activity;

    public VKInterstitialListener(VKInterstitialAdapter adapter,
                                  AdEventListener eventListener,
                                  Activity activity) {
        this.parent = adapter;
        this.listener = eventListener;
        this.activity = activity;
    }

    @Override
    public void onClick(InterstitialAd ad) {
        if (listener != null) {
            listener.onAdClicked(activity);
        }
        AdLogger.getInstance().logError(activity, "VKInterstitial:onClick");
    }

    @Override
    public void onDismiss(InterstitialAd ad) {
        if (listener != null) {
            listener.onAdClosed(activity);
        }

        AdLogger.getInstance().logError(activity, "VKInterstitial:onDismiss");
    }

    @Override
    public void onDisplay(InterstitialAd ad) {
        Log.e("sample_ads", "my target VKInterstitial"+"onDisplay");
        AdLogger.getInstance().logError(activity, "VKInterstitial:onDisplay");
        if (listener != null) {
            // The display is reported as the impression.
            listener.onImpression(activity);
        }
    }

    @Override
    public void onLoad(InterstitialAd ad) {
        Log.e("sample_ads", "my target VKInterstitial"+"on load");
        if (listener != null) {
            // The adapter creates this listener only with a non-null event listener, so loaded is
            // set on every successful load.
            parent.loaded = true;
            listener.onAdLoaded(activity, null);
        }

        AdLogger.getInstance().logError(activity, "VKInterstitial:onLoad");
    }

    @Override
    public void onNoAd(String reason, InterstitialAd ad) {
        Log.e("sample_ads", "my target VKInterstitial"+"onNoAd");
        if (listener != null) {
            // The reason is appended as is, so a reason of "no ad" gives
            // "VKInterstitial:onAdFailedToLoad errorCode:no ad".
            listener.onFailed(activity, new AdStatusLog("VKInterstitial:onAdFailedToLoad errorCode:" + reason));
        }

        AdLogger.getInstance().logError(activity, "VKInterstitial:onNoAd");
    }

    @Override
    public void onVideoCompleted(InterstitialAd ad) {
        AdLogger.getInstance().logError(activity, "VKInterstitial:onVideoCompleted");

    }
}
