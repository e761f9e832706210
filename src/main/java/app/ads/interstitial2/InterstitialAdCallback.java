/*
 * Load, open and close events that an InterstitialAdManager's owner receives, each with the
 * context at hand.
 */
package app.ads.interstitial2;

import android.content.Context;

/**
 * Events of a full-screen ad that its manager passes on.
 */
public interface InterstitialAdCallback {
    void onAdLoaded(Context context);

    void onAdOpened(Context context);

    void onAdClosed(Context context);
}
