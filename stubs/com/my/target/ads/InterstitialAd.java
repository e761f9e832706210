// Stand-in for the myTarget ads SDK's interstitial ad (com.my.target.ads.InterstitialAd), which no
// registry serves. No ad network is reached: a load answers at once, on the main thread, through
// the caller's listener, and showing draws nothing but reports the ad displayed and dismissed.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad for one slot.
 */
public class InterstitialAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
    }

    /** The listener gets this ad's events; null drops them. */
    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers onLoad right after this call returns. */
    public void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onLoad(InterstitialAd.this);
                }
            }
        });
    }

    /** Shows a loaded ad once: onDisplay, then onDismiss. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisplay(InterstitialAd.this);
                }
                if (listener != null) {
                    listener.onDismiss(InterstitialAd.this);
                }
            }
        });
    }

    /** Drops the ad; no event follows. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /**
     * Events of an interstitial ad.
     */
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }
}
