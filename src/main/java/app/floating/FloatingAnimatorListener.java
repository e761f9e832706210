/*
 * Animator callback that tears down the floating overlay once its animation ends. It hides the
 * icon, detaches the layout from the window manager and stops the owning service. The start,
 * cancel and repeat callbacks do nothing.
 */
package app.floating;

import android.animation.Animator;
import android.view.View;

import photo.video.downloaderforinstagram.service.FloatingService;

public class FloatingAnimatorListener implements Animator.AnimatorListener {
    public final FloatingService service;

    public FloatingAnimatorListener(FloatingService floatingService) {
        this.service = floatingService;
    }

    public void onAnimationStart(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        // stopSelf runs on the normal path and again in the catch block, so the service still
        // stops if hiding the icon or removing the view throws.
        try {
            if (this.service.floatIcon != null) {
                this.service.floatIcon.setVisibility(View.GONE);
            }
            // The negated OR means removeView runs only when both the window manager and the
            // layout are non-null.
            if (!(this.service.windowManager == null || this.service.floatLayout == null)) {
                this.service.windowManager.removeView(this.service.floatLayout);
            }
            this.service.stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
            this.service.stopSelf();
        }
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
