package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.Tag; the constructor keeps no reference to the view.
 */
public class PlayerTimedTextListener implements PlaybackHost.Tag {
    public PlayerTimedTextListener(XVideoView videoView) {
    }

}
