package app.ads.mrec;

import android.content.Context;
import android.util.Log;
import android.view.View;

import c.k.a.h1.i.k_2;
import c.k.a.p;
import c.k.a.s;
import c.k.a.w0;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import app.billing.BillingManager;

/**
 * Requests one MREC placement and hands the resulting view to callback.
 */
public class MrecAdLoader implements p{
    public Context context;
    public String placementId = null;
    public MrecCallback callback;
    public View adView;
    public w0 nativeAd;

    public MrecAdLoader(Context context, String placementId, MrecCallback callback) {
        this.placementId = placementId;
        this.context = context;
        this.callback = callback;
    }

    public void loadAd() {
        Log.e("Vungle.isInitialized", "loadMRECAd");
        // Nothing is requested before the SDK is initialized or once ads are removed, and then no
        // callback fires at all.
        if (Vungle.isInitialized() && !BillingManager.isAdRemoved(context)) {
            Log.e("Vungle.isInitialized", "loadMRECAd2");
            Vungle.loadAd(placementId, this);
        }
    }


    @Override
    public void a(String placementId, VungleException exception) {
        Log.e("alex_ads_mrec", "onError");
        callback.onAdFailed(exception);
    }



    /**
     * This listener only logs; none of its events reach callback.
     */
    public final s adListener = new s() {
        @Override
        public void a(String placementId, VungleException e) {
            // String.valueOf turns a null message into the text "null".
            Log.e("alex_ads_mrec", "exception==" + String.valueOf(e.getMessage()));
            Log.e("alex_ads_mrec", "exception==" + String.valueOf(e.a()));
        }

        @Override
        public void b(String placementId) {
            Log.e("alex_ads_mrec", "onAdViewed");
        }

        @Override
        public void c(String placementId) {
            Log.e("alex_ads_mrec", "onAdClick");
        }

        @Override
        public void d(String placementId, boolean isCTAClicked, boolean isCompletionViewed) {
            Log.e("alex_ads_mrec", "onAdEnd2");
        }

        @Override
        public void e(String placementId) {
            Log.e("alex_ads_mrec", "onAdRewarded");
        }

        @Override
        public void f(String placementId) {
            Log.e("alex_ads_mrec", "onAdLeftApplication");
        }

        @Override
        public void g(String placementId) {
            Log.e("alex_ads_mrec", "onAdStart");
        }

        @Override
        public void h(String placementId) {
            Log.e("alex_ads_mrec", "onAdEnd");
        }
    };

    @Override
    public void b(String placementId) {
        // Uses the field this.placementId, not the parameter of the same name.
        AdConfig adConfig = new AdConfig();
        // MREC size must be set before the native ad is fetched.
        adConfig.f(AdConfig.AdSize.VUNGLE_MREC);

        adConfig.g(false);

        //get the Native Ad View Object by passing the placementId, AdConfig and listener Object
        nativeAd = Vungle.getNativeAd(this.placementId, adConfig, adListener);
        // A null result is dropped silently: neither onAdLoaded nor onAdFailed is called.
        if(nativeAd != null){
            // The cast throws ClassCastException if the returned object is not a k_2.
            adView = (k_2) nativeAd;
            callback.onAdLoaded(adView, nativeAd);
        }
    }

}
