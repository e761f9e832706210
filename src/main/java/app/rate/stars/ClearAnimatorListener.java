package app.rate.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearAnimatorListener extends AnimatorListenerAdapter {
    public final AnimationEndCallback checkHolder;

    public ClearAnimatorListener(AnimationEndCallback check) {
        this.checkHolder = check;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Dropping the reference stops a later manual pick from ending an animator that has
        // already finished.
        checkHolder.controller.animator = null;
    }
}
