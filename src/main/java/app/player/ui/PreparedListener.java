/*
 * Handles the prepared callback: marks state 302, forwards to the view's own prepared listener,
 * copies the video size from the player and applies a stored seek. It then starts playback when
 * the target state is 303 and either the size is unknown or the render view can show it now.
 */
package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;

import app.player.IjkExoMediaPlayer;
import video.surface.PlaybackHost;

// prepared callback - starts playback when ready
public class PreparedListener implements PlaybackHost.OnPreparedListener {
    private final XVideoView videoView;

    public PreparedListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(PlaybackHost host) {
        videoView.currentState = 302;

        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }

        videoView.videoWidth = ((IjkExoMediaPlayer) host).videoWidth;
        videoView.videoHeight = ((IjkExoMediaPlayer) host).videoHeight;

        // A stored position of 0 means no seek is applied.
        int positionToSeek = videoView.seekWhenPrepared;
        if (positionToSeek != 0) {
            videoView.seekTo(positionToSeek);
        }

        // With a zero width or height the render view is not sized, and playback starts at once if
        // targeted.
        if (videoView.videoWidth == 0 || videoView.videoHeight == 0) {
            if (videoView.targetState == 303) {
                videoView.start();
                return;
            }
            return;
        }

        VideoRenderView renderView = videoView.renderView;
        if (renderView != null) {
            renderView.setVideoSize(videoView.videoWidth, videoView.videoHeight);
            videoView.renderView.setVideoSampleAspectRatio(videoView.sarNum, videoView.sarDen);
        } else {
            // Without a render view nothing is started here.
            return;
        }

        // Starts now only if the render view need not wait for a resize or the surface already
        // matches the video size.
        if (!videoView.renderView.shouldWaitForResize() || (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight)) {
            if (videoView.targetState == 303) {
                videoView.start();
            } else if (!videoView.isPlaying() && positionToSeek == 0) {
                videoView.getCurrentPosition();
            }
        }
    }
}
