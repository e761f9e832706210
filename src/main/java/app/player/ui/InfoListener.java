package app.player.ui;

import com.inshot.inplayer.widget.XVideoView;

import video.surface.PlaybackHost;

// forwards state codes to the external listener and applies rotation changes
public class InfoListener implements PlaybackHost.OnInfoListener {
    private final XVideoView videoView;

    public InfoListener(XVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(PlaybackHost host, int what, int extra) {
        if (videoView.infoListener != null) {
            // Every code is forwarded before rotation is handled.
            videoView.infoListener.onInfo(host, what, extra);
        }
        if (what != 3) {
            if (what == 10001) {
                // Code 10001 carries the rotation in extra; it is stored even before a render
                // view exists.
                videoView.videoRotation = extra;
                VideoRenderView renderView = videoView.renderView;
                if (renderView != null) {
                    renderView.setVideoRotation(videoView.videoRotation);
                    return true;
                }
                return true;
            }
            return true;
        }
        return true;
    }
}
