package app.player.ui;

import android.view.View;

import app.ui.FullscreenController;

// task to auto-hide controls after delay - skipped while the pinned panel is visible
public class HideControlsTask implements Runnable {
    private final PlayerController player; // reference to check panel visibility and state

    public HideControlsTask(PlayerController player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Dragging keeps the controls up.
        if (player.destroyed || player.seeking) {
            return;
        }
        // Controls hide only during playback with the pinned panel hidden, so a paused video keeps
        // them.
        if (player.videoView.isPlaying() && player.playlistView.getVisibility() != View.VISIBLE) {
            FullscreenController controller = player.fullscreenController;
            controller.fullscreen = false;
            controller.setImmersive(false);
            // notify controls hidden
            if (controller.listener != null) {
                controller.listener.onControlsVisibilityChanged(false);
            }
        }
    }
}
