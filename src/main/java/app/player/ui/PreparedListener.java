package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;

import app.player.IjkExoMediaPlayer;
import video.surface.PlaybackHost;

import java.util.Objects;

// prepared callback - starts playback when ready
public class PreparedListener implements PlaybackHost.OnPreparedListener {
    private final XVideoView videoView;

    public PreparedListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(PlaybackHost host) {
        XVideoView p = videoView;
        System.currentTimeMillis();
        Objects.requireNonNull(p);

        // 302 marks the view prepared before the nested listener runs.
        p.currentState = 302;

        if (p.preparedListener != null) {
            PlaybackHost playbackHost = p.mediaPlayer;
            p.preparedListener.onPrepared(playbackHost);
        }

        // host must be an IjkExoMediaPlayer.
        p.videoWidth = ((IjkExoMediaPlayer) host).videoWidth;
        p.videoHeight = ((IjkExoMediaPlayer) host).videoHeight;

        int positionToSeek = p.seekWhenPrepared;
        // A seekWhenPrepared of 0 means no seek.
        if (positionToSeek != 0) {
            p.seekTo(positionToSeek);
        }

        // With a zero width or height, playback starts without render view setup if the target
        // state is 303.
        if (p.videoWidth == 0 || p.videoHeight == 0) {
            if (p.targetState == 303) {
                p.start();
                return;
            }
            return;
        }

        VideoRenderView renderView = p.renderView;
        if (renderView != null) {
            renderView.setVideoSize(p.videoWidth, p.videoHeight);
            p.renderView.setSurfaceSize(p.sarNum, p.sarDen);
        } else {
            // Without a render view nothing starts here.
            return;
        }

        // Starts now only if the render view is not valid or the surface already matches the video
        // size.
        if (!p.renderView.isValid() || (p.surfaceWidth == p.videoWidth && p.surfaceHeight == p.videoHeight)) {
            if (p.targetState == 303) {
                p.start();
            } else if (!p.isPlaying() && positionToSeek == 0) {
                p.getCurrentPosition();
            }
        }
    }
}
