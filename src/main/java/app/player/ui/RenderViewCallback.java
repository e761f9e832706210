/*
 * Links the render view's surface lifecycle to the XVideoView. Creation attaches the player or
 * opens a pending video, a size change may start playback, and destruction detaches the display.
 * Each callback ignores holders whose renderer isn't the view's current render view, so events
 * from a replaced renderer are dropped.
 */
package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.player.BasePlayer;

public class RenderViewCallback implements VideoRenderView.RenderCallback {
    public final XVideoView videoView;

    public RenderViewCallback(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSurfaceCreated(VideoRenderView.RenderHolder holder, int width, int height) {
        if (holder.getRenderer() != videoView.renderView) {
            return;
        }
        // The holder is kept so later player setup can draw to it.
        videoView.renderHolder = holder;
        if (videoView.mediaPlayer != null) {
            holder.attachPlayer(videoView.mediaPlayer);
            return;
        }
        // No player exists yet, so the video opens only if an open was requested earlier.
        if (videoView.pendingOpen) {
            videoView.openVideo();
        }
    }

    @Override
    public void onSurfaceChanged(VideoRenderView.RenderHolder holder, int format, int width, int height) {
        if (holder.getRenderer() != videoView.renderView) {
            return;
        }
        if (videoView.ignoreSurfaceChanges) {
            return;
        }
        // The surface size is recorded even when playback does not start.
        videoView.surfaceWidth = width;
        videoView.surfaceHeight = height;
        // Playback starts only if a player exists, the target state is 303, and either the surface
        // matches the video size or shouldWaitForResize() returns false.
        boolean isValidState = (videoView.targetState == 303);
        boolean hasValidSize = !videoView.renderView.shouldWaitForResize() || (videoView.videoWidth == width && videoView.videoHeight == height);
        if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                // A pending seek is applied before start.
                videoView.seekTo(videoView.seekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public void onSurfaceDestroyed(VideoRenderView.RenderHolder holder) {
        if (holder.getRenderer() != videoView.renderView) {
            return;
        }
        // Clears the holder and the player's display so nothing draws to a destroyed surface.
        videoView.renderHolder = null;
        if (videoView.mediaPlayer != null) {
            ((BasePlayer) videoView.mediaPlayer).setDisplay(null);
        }
    }

    @Override
    public void onRenderReset() {

    }
}
