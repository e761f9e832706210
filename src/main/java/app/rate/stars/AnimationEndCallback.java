package app.rate.stars;

import com.rateus.view.StarCheckView;

/**
 * Set on the last star. swayAtEnd decides whether it sways once its check animation ends.
 */
public class AnimationEndCallback implements StarCheckView.AnimationCallback {
    public final StarController controller;
    public final boolean swayAtEnd;
    public final StarCheckView starView;

    public AnimationEndCallback(StarController controller, boolean swayAtEnd, StarCheckView starView) {
        this.controller = controller;
        this.swayAtEnd = swayAtEnd;
        this.starView = starView;
    }
}
