/*
 * Invalidates the star on every animation frame so the view redraws with the animator's current
 * value.
 */
package app.rate.stars;

import android.animation.ValueAnimator;

import com.rateus.view.StarCheckView;

public class StarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StarCheckView star;

    public StarUpdateListener(StarCheckView star) {
        this.star = star;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        star.invalidate();
    }
}
