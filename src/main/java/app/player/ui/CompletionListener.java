/*
 * When playback finishes, sets the video view's current and target state to 305. It then hands the
 * view's media player to its completion listener and reports info code 305 with extra 0, each only
 * when that listener is set.
 */
package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;

import video.surface.PlaybackHost;

// completion callback - forwards to the completion and state listeners
public class CompletionListener implements PlaybackHost.OnCompletionListener {
    private final XVideoView videoView;

    public CompletionListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(PlaybackHost host) {
        videoView.currentState = 305;
        videoView.targetState = 305;
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
        }
        if (videoView.infoListener != null) {
            videoView.infoListener.onInfo(videoView.mediaPlayer, 305, 0);
        }
    }
}
