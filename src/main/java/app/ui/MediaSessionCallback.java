package app.ui;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import app.player.ui.PlayerController;
import app.util.AppUtils;

import photo.video.downloaderforinstagram.R;

/**
 * Every handler does nothing unless the holder is active with a listener, which is cast to
 * PlayerController.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final MediaSessionHolder controller;

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        return this.controller.handleMediaButtonEvent(mediaButtonEvent);
    }

    @Override
    public void onPause() {
        // Pauses only while playing, then shows the controls if they were hidden.
        if (controller.registered && controller.player != null) {
            PlayerController controller = (PlayerController) this.controller.player;
            if (controller.isPlaying()) {
                controller.activity.setPlayWhenReady(false);
                controller.activity.refreshPlayState();

                if (!controller.controlsShowing) {
                    controller.setControlsVisible(true);
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (this.controller.registered && this.controller.player != null) {
            PlayerController controller = (PlayerController)this.controller.player;
            // The position is reset to 0 before playback stops.
            controller.seekTo(0);
            controller.stopPlayback();
        }
    }

    @Override
    public void onSkipToNext() {
        if (this.controller.registered && this.controller.player != null) {
            PlayerController controller = (PlayerController)this.controller.player;
            controller.playNext(true);
        }
    }

    @Override
    public void onSkipToPrevious() {
        if (this.controller.registered && this.controller.player != null) {
            // A toast tells the user when there is no previous video to go to.
            if (!((PlayerController)this.controller.player).playPrevious(true))
                AppUtils.showToast(R.string.no_previous_video);
        }
    }

    public MediaSessionCallback(MediaSessionHolder controller) {
        this.controller = controller;
    }
}
