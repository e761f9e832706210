package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;

import video.surface.PlaybackHost;

// callback for XVideoView - only holds the view
public class VideoViewCallback implements PlaybackHost.OnVideoSizeChangedListener {
    /**
     * Only stores the view; no callback methods are overridden here.
     */
    public final XVideoView videoView; // reference to the player view

    public VideoViewCallback(XVideoView videoView) {
        this.videoView = videoView;
    }
}
