/*
 * Touch listener that restarts the controller's hide timer on every touch.
 */
package app.player.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ControllerTouchListener implements View.OnTouchListener {
    public final PlayerController controller;

    public ControllerTouchListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("seekBar----", "delayedHide");
        controller.restartHideTimer();
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
