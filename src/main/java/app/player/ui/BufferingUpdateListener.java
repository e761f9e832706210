/*
 * An empty listener: the constructor takes the video view but stores nothing, and the class adds
 * no members of its own.
 */
package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;
import video.surface.PlaybackHost;

/**
 * Implements PlaybackHost.OnBufferingUpdateListener; the constructor keeps no reference to the view.
 */
public class BufferingUpdateListener implements PlaybackHost.OnBufferingUpdateListener {
    public BufferingUpdateListener(XVideoView videoView) {
    }

}
