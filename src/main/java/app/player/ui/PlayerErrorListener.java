package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Handles the host's error callback for the video view and passes it on to the view's own
 * listener.
 */
public class PlayerErrorListener implements PlaybackHost.OnErrorListener {
    public final XVideoView videoView;

    public PlayerErrorListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(PlaybackHost player, int what, int extra) {
        videoView.getContext();
        // Both states are set before forwarding, so the listener sees them already updated.
        videoView.currentState = 299;
        videoView.targetState = 299;
        if (videoView.errorListener != null) {
            videoView.errorListener.onError(videoView.mediaPlayer, what, extra);
        }
        return true;
    }

}
