/*
 * Turns media-session transport commands into calls on the holder's current player controller,
 * guarding each with the holder's registered flag and a non-null player. Media button events go
 * straight to the holder.
 */
package app.ui;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import app.player.ui.PlayerController;
import app.util.AppUtils;

import photo.video.downloaderforinstagram.R;

/**
 * Every handler does nothing unless the holder is active with a player.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final MediaSessionHolder holder;

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Delegates without the registered/player guard the other handlers use. The holder's
        // boolean tells the session whether the event was handled.
        return this.holder.handleMediaButtonEvent(mediaButtonEvent);
    }

    @Override
    public void onPause() {
        if (holder.registered && holder.player != null) {
            PlayerController controller = this.holder.player;
            if (controller.isPlaying()) {
                // Pause acts only while playing. It clears play-when-ready, refreshes the shown
                // play state, then reveals hidden controls.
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
        if (this.holder.registered && this.holder.player != null) {
            PlayerController controller = this.holder.player;
            controller.seekTo(0);
            controller.stopPlayback();
        }
    }

    @Override
    public void onSkipToNext() {
        if (this.holder.registered && this.holder.player != null) {
            PlayerController controller = this.holder.player;
            controller.playNext(true);
        }
    }

    @Override
    public void onSkipToPrevious() {
        if (this.holder.registered && this.holder.player != null) {
            // A false result from playPrevious is reported to the user as a toast.
            if (!this.holder.player.playPrevious(true))
                AppUtils.showToast(R.string.no_previous_video);
        }
    }

    public MediaSessionCallback(MediaSessionHolder holder) {
        this.holder = holder;
    }
}
