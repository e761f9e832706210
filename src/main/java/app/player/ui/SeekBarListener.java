/*
 * Drives seeking from the seek bar, whose progress is read as a 0 to 1000 share of the duration.
 * Dragging updates the position label, and release seeks the video and schedules handler message 1
 * for one second later. All callbacks are ignored while the controller is locked.
 */
package app.player.ui;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerController controller;

    public SeekBarListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controller.locked) {
            return;
        }
        if (controller.seeking && fromUser) {
            int duration = controller.getDuration();
            // E.g. a duration of 120000 ms at progress 250 shows 30000 ms; the long cast keeps
            // duration * progress from overflowing int.
            float newPosition = (long) duration * progress / 1000.0F;
            controller.positionText.setText(controller.formatTime(Math.round(newPosition)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (controller.locked) {
            return;
        }
        controller.seeking = true;
        // The pending message 1 is cancelled for the drag and posted again on release.
        controller.handler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.locked || !controller.seeking) {
            return;
        }

        controller.seekPosition = (int) ((long) controller.getDuration() * seekBar.getProgress() * 1. / 1000);
        controller.videoView.seekTo(controller.seekPosition);
        controller.seeking = false;

        // Removing first leaves only one message 1 queued.
        controller.handler.removeMessages(1);

        controller.handler.sendEmptyMessageDelayed(1, 1000);

    }
}
