/*
 * Starts the holder's bubble burst when the card's slide-in animator ends.
 */
package app.ads.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the card has slid in, bubbles burst from it.
 */
public class AdAnimationEndListener extends AnimatorListenerAdapter {

    public final AdHolder adHelper;

    public AdAnimationEndListener(AdHolder adHelper) {
        this.adHelper = adHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Does nothing when the page has no bubbles or no card.
        adHelper.showBubbles();
    }
}
