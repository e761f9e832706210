// Stand-in for the Google Mobile Ads SDK's native ad (com.google.android.gms.ads.formats
// .UnifiedNativeAd), which no registry serves: the texts of a placeholder ad; a click on the view
// that shows it is reported to the loader's listener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * The assets of a native ad, drawn by the app in its own views.
 */
public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    AdListener adListener;

    public UnifiedNativeAd(String headline, String body, String callToAction, AdListener adListener) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** After destroy, no event of this ad reaches the app. */
    public void destroy() {
        adListener = null;
    }

    /**
     * Gets each loaded native ad.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
