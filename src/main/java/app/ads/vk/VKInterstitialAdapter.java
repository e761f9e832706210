/*
 * Loads and shows a full-screen myTarget interstitial for one placement taken from the request
 * config. load() builds the SDK ad with a VKInterstitialListener that reports results to the
 * mediation event listener and sets loaded when the ad arrives; requestAd() then shows it and
 * reports whether that worked; destroy() detaches the listener and drops the ad. isReady,
 * requestAd and destroy are synchronized on the adapter, so showing and destroying do not
 * interleave.
 */
package app.ads.vk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.BaseAdRequest.AdEventListener;
import app.ads.BaseFullAd;
import app.ads.BaseFullAd.AdLoadCallback;
import app.ads.AdConfig;
import app.ads.interstitial2.AdRequestList;
import app.ui4.AdLogger;
import app.ui4.AdStatusLog;

import com.my.target.ads.InterstitialAd;

public class VKInterstitialAdapter extends BaseFullAd {

    public InterstitialAd interstitialAd;
    /**
     * Written by the listener's onLoad and reset to false at each new load.
     */
    public boolean loaded = false;
    public String placementId;
    public AdConfig serverInfo;

    @Override
    public synchronized boolean isReady() {
        // True only after the load callback set loaded and before destroy cleared the ad.
        return interstitialAd != null && loaded;
    }

    @Override
    public String getAdType() {
        return "VKInterstitial@" + lastFiveChars(placementId);
    }

    @Override
    public synchronized void requestAd(Context context, AdLoadCallback callback) {
        // The callback always gets a result: false when no loaded ad exists or show() throws.
        boolean success = false;
        try {
            if (interstitialAd != null && loaded) {
                interstitialAd.show();
                success = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public void load(Activity activity, AdRequestList requestList, AdEventListener eventListener) {
        Log.e("sample_ads", "my target VKInterstitial");
        AdLogger.getInstance().logError(activity, "VKInterstitial:load");
        // All three inputs are needed; a missing activity or config is reported as a failure,
        // while a missing event listener throws because there is nothing to report to.
        if (activity != null && requestList.requestConfig != null && eventListener != null) {
            AdsConsent.updateConsent(activity);
            serverInfo = requestList.requestConfig;
            // An ad loaded before is replaced; the new one is not ready until its own onLoad.
            loaded = false;
            try {
                // The config name must be a decimal integer placement id; a parse error lands in
                // the catch and is reported as a failed load.
                placementId = serverInfo.name;
                interstitialAd = new InterstitialAd(Integer.parseInt(placementId), activity.getApplicationContext());
                interstitialAd.setListener(new VKInterstitialListener(this, eventListener, activity));
                interstitialAd.load();

            } catch (Throwable e) {
                eventListener.onFailed(activity, new AdStatusLog("VKInterstitial:load exception, please check log"));
                AdLogger.getInstance().logThrowable(activity, e);
            }
        } else {
            if (eventListener == null) {
                throw new IllegalArgumentException("VKInterstitial:Please check MediationListener is right.");
            }

            eventListener.onFailed(activity, new AdStatusLog("VKInterstitial:Please check params is right."));
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
            AdLogger.getInstance().logError(activity, "VKInterstitial:destroy");
        } catch (Throwable e) {
            AdLogger.getInstance().logThrowable(activity, e);
        }
    }

}
