package app.ads.mrec;

import android.view.View;

import c.k.a.w0;

import com.vungle.warren.error.VungleException;

public interface MrecCallback {
    /**
     * MrecAdLoader passes the same object as both mrecAdWidget and nativeAd.
     */
    void onAdLoaded(View mrecAdWidget, w0 nativeAd);
    void onAdFailed(VungleException exception);
}
