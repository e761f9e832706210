package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.OnTimedTextListener; the constructor keeps no reference to the view.
 */
public class PlayerTimedTextListener implements PlaybackHost.OnTimedTextListener {
    public PlayerTimedTextListener(XVideoView videoView) {
    }

}
