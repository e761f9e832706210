/*
 * When a star's check animation ends, may start a sway on the last star of the sequence, then
 * drops the star's reference to its finished check animator.
 */
package app.rate.stars;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.rateus.view.StarCheckView;

public class StarAnimationEndListener extends AnimatorListenerAdapter {
    public final StarCheckView star;

    public StarAnimationEndListener(StarCheckView star) {
        this.star = star;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (star.endCallback != null) {
            AnimationEndCallback callback = (AnimationEndCallback) star.endCallback;
            if (callback.swayAtEnd) {
                // 自动点亮结束且用户未手动选择时，摇摆最后一颗星星
                if (!callback.controller.manuallySelected) {
                    // Unchecks every star before the sway, so the hint ends with an empty row.
                    callback.controller.clearStars();
                    // Rotates between +20 and -20 degrees twice and settles at 0 over 2000 ms;
                    // ClearAnimatorListener nulls the field when done.
                    callback.controller.animator = ObjectAnimator.ofFloat(
                            callback.starView,
                            "rotation",
                            20f, -20f, 20f, -20f, 0f);
                    callback.controller.animator.setDuration(2000);
                    callback.controller.animator.addListener(new ClearAnimatorListener(callback));
                    callback.controller.animator.start();
                }
            }
        }
        star.checkAnimator = null;
    }
}
