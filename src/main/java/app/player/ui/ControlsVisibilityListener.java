package app.player.ui;

import android.view.View;

import app.ui.FullscreenController;

// listener for controls visibility change - shows or hides the controls and restarts the hide timer
public class ControlsVisibilityListener implements FullscreenController.FullscreenListener {
    private final PlayerController player; // reference for updating panel state

    public ControlsVisibilityListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        if (player.destroyed) {
            return;
        }

        // While locked only the lock button follows visibility; the full controls stay hidden.
        if (player.locked) {
            player.lockedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            player.showControls(true);
        } else {
            player.showControls(false);
        }

        // The hide timer restarts only when controls appear.
        if (visible) {
            player.restartHideTimer();
        }
    }
}
