/*
 * Callbacks that an AdController's owner gets for its native ad.
 */
package app.ads.interstitial2;

import android.content.Context;
import android.view.View;

import app.ui4.AdStatusLog;

/**
 * Result of a native ad request: its view when ready, a click that opened it, or the failure of
 * its last config.
 */
public interface NativeAdEventListener {
    void onAdOpened(Context context);

    /**
     * Sent once, after every config has failed.
     */
    void onAdFailedToLoad(Context context, AdStatusLog adStatusLog);

    void onAdViewReady(Context context, View view);
}
