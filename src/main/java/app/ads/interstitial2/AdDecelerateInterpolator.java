/*
 * Eases an animation out: at t = 0.5 it returns 1 - 0.25 = 0.75, and 0 and 1 map to themselves.
 */
package app.ads.interstitial2;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows to a stop: 1 - (1 - t)^2.
 */
public class AdDecelerateInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1 - (1 - input) * (1 - input);
    }
}
