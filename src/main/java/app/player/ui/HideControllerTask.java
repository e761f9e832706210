/*
 * Runnable that hides the controller's view: it attaches a 500 ms alpha animation from opaque to
 * transparent, then sets the view to GONE, which also frees its layout space.
 */
package app.player.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class HideControllerTask implements Runnable {
    public final PlayerController controller;

    public HideControllerTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);

        controller.controllerView.setAnimation(anim);
        controller.controllerView.setVisibility(View.GONE);
    }
}
