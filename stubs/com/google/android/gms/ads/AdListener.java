// Stand-in for the Google Mobile Ads SDK's ad listener (com.google.android.gms.ads.AdListener),
// which no registry serves. As in the SDK, every event does nothing unless a subclass overrides it.
package com.google.android.gms.ads;

/**
 * Events of an ad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
