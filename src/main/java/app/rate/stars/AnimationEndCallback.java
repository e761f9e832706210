package app.rate.stars;

import com.rateus.view.StarCheckView;

/**
 * Set on the last star. checked decides whether it sways once its check animation ends.
 */
public class AnimationEndCallback implements StarCheckView.AnimationCallback {
    public final StarController controller;
    public final boolean checked;
    public final StarCheckView starView;

    public AnimationEndCallback(StarController check, boolean last, StarCheckView starView) {
        this.controller = check;
        this.checked = last;
        this.starView = starView;
    }
}
