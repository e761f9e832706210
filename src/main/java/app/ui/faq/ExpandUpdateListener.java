/*
 * Per-frame update for a card expansion, mirroring the collapse. The height comes from the
 * animator and the icon turns from 0 to 90 degrees.
 */
package app.ui.faq;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExpandableCardView card;

    public ExpandUpdateListener(ExpandableCardView expandableView) {
        this.card = expandableView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator value) {
        int h = (Integer) value.getAnimatedValue();
        ViewGroup.LayoutParams params = card.descriptionPanel.getLayoutParams();
        params.height = h;

        card.descriptionPanel.setLayoutParams(params);
        // Example: fraction 0.5 gives 45 degrees, and 1 gives 90.
        card.toggleIcon.setRotation(value.getAnimatedFraction() * 90);
    }
}
