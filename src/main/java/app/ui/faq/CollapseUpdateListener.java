/*
 * Per-frame update for a card collapse. It copies the animated integer height into the description
 * panel's layout params and turns the toggle icon back from 90 to 0 degrees.
 */
package app.ui.faq;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableCardView card;

    public CollapseUpdateListener(ExpandableCardView expandableView) {
        this.card = expandableView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator value) {
        int h = (Integer) value.getAnimatedValue();
        ViewGroup.LayoutParams params = card.descriptionPanel.getLayoutParams();
        params.height = h;

        // Reassigning the params is what makes the view re-lay out at the new height.
        card.descriptionPanel.setLayoutParams(params);
        // Example: at fraction 0.25 the icon sits at 67.5 degrees, and at 1 it is back to 0.
        card.toggleIcon.setRotation(90 - (value.getAnimatedFraction() * 90));
    }
}
