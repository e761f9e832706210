// Stand-in for the Vungle ads SDK's entry point (com.vungle.warren.Vungle), which no registry
// serves. No ad network is reached: a load answers at once, on the main thread, through the
// caller's own callback, and the native (MREC) ad is a plain placeholder view.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.ui.view.VungleNativeView;

/**
 * Loads placements and hands out native ads. The stand-in needs no app id or server, so it is
 * ready as soon as the application runs.
 */
public final class Vungle {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Vungle() {
    }

    /** True while the application runs: the stand-in has nothing to set up. */
    public static boolean isInitialized() {
        return applicationContext() != null;
    }

    /**
     * Loads the placement: the callback gets onAdLoad right after this call returns, on the main
     * thread, as the SDK's own answer would come.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoad(placementId);
            }
        });
    }

    /**
     * Returns the native ad of a loaded placement: a placeholder view of the configured size, or
     * null while no application runs.
     */
    public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, PlayAdCallback playAdCallback) {
        Context context = applicationContext();
        if (context == null) {
            return null;
        }
        return new VungleNativeView(context, placementId, adConfig, playAdCallback);
    }

    /**
     * The running application. The SDK keeps the context given at its start; nothing in this app
     * starts it, so the stand-in asks the process for it.
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
