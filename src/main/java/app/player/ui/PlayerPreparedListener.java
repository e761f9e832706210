package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.Controls; the constructor keeps no reference to the view.
 */
public class PlayerPreparedListener implements PlaybackHost.Controls {
    public PlayerPreparedListener(XVideoView videoView) {
    }

}
