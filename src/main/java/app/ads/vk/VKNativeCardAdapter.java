/*
 * Loads one myTarget native ad for the placement in the request config and leaves view building to
 * VKNativeCardListener, which inflates the layout chosen here once the ad arrives. Only the load
 * path fills placementId, layoutId and nativeAd; destroy() is synchronized on the adapter, the
 * same lock the listener holds while building the view, and clearing nativeAd there makes a late
 * onLoad report failure instead.
 */
package app.ads.vk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.ads.BaseAdRequest.AdEventListener;
import app.ads.AdConfig;
import app.ads.BaseNativeAd;
import app.ads.interstitial2.AdRequestList;
import app.ui4.AdLogger;
import app.ui4.AdStatusLog;

import com.my.target.nativeads.NativeAd;

import photo.video.downloaderforinstagram.R;

public class VKNativeCardAdapter extends BaseNativeAd {

    public String placementId;
    public NativeAd nativeAd;
    /**
     * Default card layout; a request's extras may replace it through the layout_id key.
     */
    public int layoutId = R.layout.ad_native_card;

    public AdConfig serverInfo;

    @Override
    public String getAdType() {
        return "VKNativeCard@" + lastFiveChars(placementId);
    }

    @Override
    public void load(Activity activity, AdRequestList requestList, AdEventListener eventListener) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:load");
        Log.e("sample_ads", "my target 1"+"VKNativeCard");
        // A missing event listener throws; a missing activity or config is reported through it as
        // a failure.
        if (activity != null && requestList.requestConfig != null && eventListener != null) {
            AdsConsent.updateConsent(activity);

            try {
                serverInfo = requestList.requestConfig;

                Bundle bundle = serverInfo.extras;
                // Without extras the layout from the previous load, or the default, stays in
                // place.
                if (bundle != null) {
                    layoutId = bundle.getInt("layout_id", R.layout.ad_native_card);
                }
                placementId = serverInfo.name;
                Log.e("sample_ads", "my target 2"+placementId);
                nativeAd = new NativeAd(Integer.parseInt(placementId), activity.getApplicationContext());
                nativeAd.setCachePolicy(0);
                nativeAd.setListener(new VKNativeCardListener(this, activity, eventListener));
                nativeAd.load();
            } catch (Throwable e) {
                // A throw here, such as from a non-numeric placement name, is reported as a load
                // failure, so the next config is tried.
                eventListener.onFailed(activity, new AdStatusLog("VKNativeCard:load exception, please check log"));
                AdLogger.getInstance().logThrowable(activity, e);
            }
        } else {
            if (eventListener == null) {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            }

            eventListener.onFailed(activity, new AdStatusLog("VKNativeCard:Please check params is right."));
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable e) {
            AdLogger.getInstance().logThrowable(activity, e);
        }
    }

}
