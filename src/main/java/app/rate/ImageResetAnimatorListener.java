/*
 * When an animation ends, swaps the panel's emoji image to the stored resource and animates scale
 * and alpha back to 1 over 120 ms.
 */
package app.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ImageResetAnimatorListener extends AnimatorListenerAdapter {

    public final RateStarPanel owner;
    public final int imageResId;

    public ImageResetAnimatorListener(RateStarPanel panel, int imageResId) {
        owner  = panel;
        this.imageResId = imageResId;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Failures here are printed and swallowed, so the animation end never throws.
        try {
            owner.emojiImage.setImageResource(imageResId);
            owner.emojiImage.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
