/*
 * When the last star's sway animation ends, clears the controller's animator reference so a later
 * manual selection has nothing left to end.
 */
package app.rate.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearAnimatorListener extends AnimatorListenerAdapter {
    public final AnimationEndCallback callback;

    public ClearAnimatorListener(AnimationEndCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        callback.controller.animator = null;
    }
}
