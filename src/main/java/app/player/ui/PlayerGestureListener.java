/*
 * Turns touches on the video box into controller actions through a GestureDetector fed from
 * onTouch. The first scroll of a swipe fixes controller.gestureMode and records the starting
 * brightness, volume or position in gestureValue. Each later scroll sets its value from the total
 * movement since the touch began, not from the last step. Release is handled in onTouch, outside
 * the detector.
 */
package app.player.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import photo.video.downloaderforinstagram.R;

/**
 * Touches on the video: a tap shows or hides the controls; a swipe up or down on the left half sets
 * the brightness, on the right half the volume, and a sideways swipe seeks, applied on release.
 * While locked a tap shows the unlock button and a swipe only a tip.
 */
public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final PlayerController controller;
    public final GestureDetector detector;

    public PlayerGestureListener(PlayerController controller) {
        this.controller = controller;
        detector = new GestureDetector(controller.activity, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector first; returning true keeps the rest of the touch
        // coming to this listener.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A sideways swipe's target is applied on release by copying it to pendingSeek before
        // message 3; message 4 follows after half a second for every mode.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && controller.gestureMode != 0) {
            if (controller.gestureMode == 3) {
                controller.pendingSeek = controller.seekPosition;
                controller.handler.sendEmptyMessage(3);
            }
            controller.handler.sendEmptyMessageDelayed(4, 500);
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets the detector go on to report scrolls and taps.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // When locked, the unlock button's visibility stands for the controls being shown.
        boolean shown = controller.locked ? controller.lockedView.getVisibility() == View.VISIBLE
                : controller.controlsShowing;
        controller.setControlsVisible(!shown);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent now, float distanceX, float distanceY) {
        // The first event can be null, and every value below is measured from it.
        if (start == null) {
            return false;
        }
        if (controller.locked) {
            controller.showGestureTip(R.string.locked);
            return true;
        }
        View box = controller.videoBox;
        float dx = now.getX() - start.getX();
        // Screen y grows downward, so a swipe up gives a positive dy.
        float dy = start.getY() - now.getY();
        // The mode is picked once, on the first scroll, by the larger axis; later moves keep it
        // even if the swipe turns.
        if (controller.gestureMode == 0) {
            controller.handler.removeMessages(4);
            controller.gestureActive = true;
            controller.loadingView.setVisibility(View.GONE);
            if (Math.abs(dx) > Math.abs(dy)) {
                controller.gestureMode = 3;
                controller.gestureValue = controller.currentPosition();
            } else if (start.getX() < box.getWidth() / 2f) {
                controller.gestureMode = 1;
                float brightness = controller.activity.getWindow().getAttributes().screenBrightness;
                // A negative window brightness, which means the system setting, is taken as 50.
                controller.gestureValue = (int) ((brightness < 0 ? 0.5f : brightness) * 100);
            } else {
                controller.gestureMode = 2;
                controller.gestureValue = controller.currentVolume;
            }
        }
        if (controller.gestureMode == 3) {
            // A swipe across the whole width moves two minutes at most.
            int offset = (int) (dx / Math.max(box.getWidth(), 1) * 120000);
            controller.showSeekTarget(controller.gestureValue + offset, offset);
        } else if (controller.gestureMode == 1) {
            // The full height spans the whole range: starting at 50 and moving up half the height
            // gives 1.0, and setBrightness clamps the result.
            float brightness = controller.gestureValue / 100f + dy / Math.max(box.getHeight(), 1);
            controller.setBrightness(brightness);
            controller.showBrightness(controller.activity.getWindow().getAttributes().screenBrightness);
        } else {
            // For example, with a maximum of 15, a start at 6 and a swipe up a third of the
            // height, the level becomes 6 + 5 = 11, then is clamped to 0 through 15.
            int volume = controller.gestureValue + Math.round(dy / Math.max(box.getHeight(), 1) * controller.maxVolume);
            volume = Math.max(0, Math.min(volume, controller.maxVolume));
            controller.setVolumeLevel(volume);
            controller.showVolume(volume);
        }
        return true;
    }
}
