/*
 * Touch listener for the skip buttons. A press seeks by 5000 ms through controller.seekBy and
 * marks the controller as fast-forwarding. Release, cancel or outside stops it and restarts the
 * hide timer. All touches are swallowed while the controller is locked.
 */
package app.player.ui;

import android.view.MotionEvent;
import android.view.View;

import photo.video.downloaderforinstagram.R;

public class FastForwardTouchListener implements View.OnTouchListener {
    public final PlayerController controller;
    /**
     * Direction of the last press; a change of direction resets the controller's seekCount and
     * seekSpeed.
     */
    public boolean forward;

    public FastForwardTouchListener(PlayerController controller) {
        this.controller = controller;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (controller.locked) {
            return true;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                controller.cancelHide();
                v.setPressed(true);
                // The forward button's id means forward; any other view seeks backward.
                boolean newForward = v.getId() == R.id.video_ff10;
                if (forward != newForward) {
                    forward = newForward;
                    controller.seekCount = 0;
                    controller.seekSpeed = 0;
                }
                int seekDelta = forward ? 5000 : -5000;
                controller.fastForwarding = true;
                controller.seekBy(seekDelta, 1);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // An end event without a handled press is left unconsumed.
                if (!controller.fastForwarding) {
                    return false;
                }
                controller.handler.removeMessages(11);
                controller.stopFastForward();
                v.setPressed(false);
                controller.fastForwarding = false;
                controller.restartHideTimer();
                break;
        }
        return true;
    }
}
