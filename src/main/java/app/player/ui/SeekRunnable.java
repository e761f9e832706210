/*
 * Runnable that seeks the controller's video view to a position fixed at construction, so a seek
 * can be posted to run later.
 */
package app.player.ui;

public class SeekRunnable implements Runnable {
    public final PlayerController controller;
    public final int position;

    public SeekRunnable(PlayerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void run() {
        controller.videoView.seekTo(position);
    }
}
