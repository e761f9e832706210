/*
 * Declares no members of its own; the video view passed to the constructor is neither stored nor
 * used.
 */
package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.OnSeekCompleteListener; the constructor keeps no reference to the view.
 */
public class SeekCompleteListener implements PlaybackHost.OnSeekCompleteListener {
    public SeekCompleteListener(XVideoView videoView) {
    }

}
