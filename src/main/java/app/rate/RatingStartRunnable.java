/*
 * Plays the hint sequence that lights each star in turn, only while the controller has stars and
 * none is selected yet.
 */
package app.rate;

public class RatingStartRunnable implements Runnable {
    public final RateStarPanel owner;

    public RatingStartRunnable(RateStarPanel panel) {
        this.owner = panel;
    }

    /**
     * 尚未选择星级时，依次点亮全部星星作为提示动画
     */
    @Override
    public void run() {
        if (owner.starAnimator.stars != null) {
            if (owner.starAnimator.position < 0) {
                // Reset so the sway at the end of the sequence can still run.
                owner.starAnimator.manuallySelected = false;
                owner.starAnimator.clearStars();
                owner.starAnimator.animateStep(0, owner.starAnimator.stars.size() - 1, true);
            }
        }
    }
}
