// Stand-in for the Google Mobile Ads SDK's interstitial (com.google.android.gms.ads.InterstitialAd),
// which no registry serves. No ad network is reached: a load answers at once, on the main thread,
// through the listener, and showing opens a placeholder screen (AdActivity) whose close reports the
// ad closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad of one ad unit.
 */
public class InterstitialAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers onAdLoaded right after this call returns. */
    public void loadAd(AdRequest request) {
        // As in AdLoader, the request is ignored and the load always succeeds, so onAdFailedToLoad
        // is never called, unlike the Mobile Ads SDK, where a load can fail.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: onAdOpened, then onAdClosed when its screen closes. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdActivity.listener = adListener;
                if (adListener != null) {
                    adListener.onAdOpened();
                }
                context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
