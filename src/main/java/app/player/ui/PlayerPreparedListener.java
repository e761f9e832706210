package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.OnBufferingUpdateListener; the constructor keeps no reference to the view.
 */
public class PlayerPreparedListener implements PlaybackHost.OnBufferingUpdateListener {
    public PlayerPreparedListener(XVideoView videoView) {
    }

}
