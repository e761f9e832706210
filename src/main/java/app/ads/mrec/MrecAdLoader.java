/*
 * Loads one medium-rectangle ad through the Vungle SDK and hands the result to a callback. loadAd
 * asks for an ad only when the SDK is initialized and billing has not removed ads. The SDK then
 * calls onAdLoad or onError on this object. onAdLoad fetches the native ad with a playback
 * listener that only logs events and passes it to onAdLoaded. Any load failure goes to onAdFailed.
 */
package app.ads.mrec;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.vungle.warren.ui.view.VungleNativeView;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleNativeAd;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import app.billing.BillingManager;

public class MrecAdLoader implements LoadAdCallback{
    public Context context;
    public String placementId = null;
    public MrecCallback callback;
    public View adView;
    public VungleNativeAd nativeAd;

    public MrecAdLoader(Context context, String placementId, MrecCallback callback) {
        this.placementId = placementId;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns without any callback if the SDK is not initialized or ads have been removed, so
     * callers get no result in those cases.
     */
    public void loadAd() {
        Log.e("Vungle.isInitialized", "loadMRECAd");
        if (Vungle.isInitialized() && !BillingManager.isAdRemoved(context)) {
            Log.e("Vungle.isInitialized", "loadMRECAd2");
            Vungle.loadAd(placementId, this);
        }
    }


    @Override
    public void onError(String placementId, VungleException exception) {
        Log.e("alex_ads_mrec", "onError");
        // SDK load failures and the null-ad case in onAdLoad both end up in onAdFailed.
        callback.onAdFailed(exception);
    }



    /**
     * Playback events are only logged and none of them reach the callback.
     */
    public final PlayAdCallback adListener = new PlayAdCallback() {
        @Override
        public void onError(String placementId, VungleException e) {
            Log.e("alex_ads_mrec", "exception==" + String.valueOf(e.getMessage()));
            Log.e("alex_ads_mrec", "exception==" + String.valueOf(e.getExceptionCode()));
        }

        @Override
        public void onAdViewed(String placementId) {
            Log.e("alex_ads_mrec", "onAdViewed");
        }

        @Override
        public void onAdClick(String placementId) {
            Log.e("alex_ads_mrec", "onAdClick");
        }

        @Override
        public void onAdEnd(String placementId, boolean isCTAClicked, boolean isCompletionViewed) {
            Log.e("alex_ads_mrec", "onAdEnd2");
        }

        @Override
        public void onAdRewarded(String placementId) {
            Log.e("alex_ads_mrec", "onAdRewarded");
        }

        @Override
        public void onAdLeftApplication(String placementId) {
            Log.e("alex_ads_mrec", "onAdLeftApplication");
        }

        @Override
        public void onAdStart(String placementId) {
            Log.e("alex_ads_mrec", "onAdStart");
        }

        @Override
        public void onAdEnd(String placementId) {
            Log.e("alex_ads_mrec", "onAdEnd");
        }
    };

    @Override
    public void onAdLoad(String placementId) {
        AdConfig adConfig = new AdConfig();
        // The ad is requested at medium-rectangle size with sound on.
        adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);

        adConfig.setMuted(false);

        //get the Native Ad View Object by passing the placementId, AdConfig and listener Object
        nativeAd = Vungle.getNativeAd(this.placementId, adConfig, adListener);
        // A null result is reported as a failed load, so the caller can try again.
        if(nativeAd != null){
            // The cast throws ClassCastException if the returned object is not a VungleNativeView.
            adView = (VungleNativeView) nativeAd;
            // The same object is passed twice, as the view to show and as the native ad handle.
            callback.onAdLoaded(adView, nativeAd);
        } else {
            onError(placementId, new VungleException(0));
        }
    }

}
