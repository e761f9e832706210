/*
 * Receives the outcome of one medium-rectangle ad load: either the ready view with its native ad,
 * or the failure.
 */
package app.ads.mrec;

import android.view.View;

import com.vungle.warren.VungleNativeAd;

import com.vungle.warren.error.VungleException;

public interface MrecCallback {
    void onAdLoaded(View mrecAdWidget, VungleNativeAd nativeAd);
    void onAdFailed(VungleException exception);
}
