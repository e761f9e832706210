package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.State; the constructor keeps no reference to the view.
 */
public class PlayerSizeListener implements PlaybackHost.State {
    public PlayerSizeListener(XVideoView videoView) {
    }

}
