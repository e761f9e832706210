/*
 * When a star's scale animation ends, clears the star's scaleAnimator reference so it no longer
 * points at a finished animator.
 */
package app.rate.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rateus.view.StarCheckView;

public class StarScaleListener extends AnimatorListenerAdapter {
    public final StarCheckView star;

    public StarScaleListener(StarCheckView star) {
        this.star = star;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        star.scaleAnimator = null;
    }
}
