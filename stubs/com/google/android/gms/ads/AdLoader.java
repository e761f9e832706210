// Stand-in for the Google Mobile Ads SDK's native ad loader (com.google.android.gms.ads.AdLoader),
// which no registry serves. No ad network is reached: a load answers at once, on the main thread,
// with a placeholder native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads the native ads of one ad unit.
 */
public class AdLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /** Answers with a placeholder ad right after this call returns. */
    public void loadAd(AdRequest request) {
        // The request is ignored and no network is reached, so, unlike the Mobile Ads SDK, a load
        // here never fails and never calls onAdFailedToLoad, and every call yields a new
        // placeholder ad.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Ad", "Placeholder ad, unit " + adUnitId, "Open", adListener));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
