/*
 * When a star's fade animation ends, clears the star's fadeAnimator reference so it no longer
 * points at a finished animator.
 */
package app.rate.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rateus.view.StarCheckView;

public class StarFadeListener extends AnimatorListenerAdapter {
    public final StarCheckView star;

    public StarFadeListener(StarCheckView star) {
        this.star = star;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        star.fadeAnimator = null;
    }
}
