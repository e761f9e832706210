// Stand-in for the Google Mobile Ads SDK's entry point (com.google.android.gms.ads.MobileAds),
// which no registry serves. No ad network is reached: initializing answers at once, on the main
// thread, through the caller's listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the SDK.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /** The listener is told the SDK is ready right after this call returns. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
