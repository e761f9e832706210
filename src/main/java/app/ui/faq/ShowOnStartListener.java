/*
 * Expand-animation listener that shows the description panel when the animation starts, so the
 * height growth driven by ExpandUpdateListener is visible.
 */
package app.ui.faq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowOnStartListener extends AnimatorListenerAdapter {
    public final ExpandableCardView card;

    public ShowOnStartListener(ExpandableCardView expandableView) {
        this.card = expandableView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        card.descriptionPanel.setVisibility(View.VISIBLE);
    }
}
