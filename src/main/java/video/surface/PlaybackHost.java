package video.surface;

import android.net.Uri;

import video.player.BasePlayer;

/**
 * The player the video view drives: a data source, asynchronous prepare, playback control, and the
 * listeners through which it reports back.
 */
public interface PlaybackHost extends BasePlayer {

    void setDataSource(Uri uri);

    /** Prepares asynchronously; Source.onPrepared follows. */
    void prepare();

    void start();

    void pause();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void release();

    void setOnPreparedListener(Source listener);

    void setOnCompletionListener(Events listener);

    void setOnErrorListener(OnSurfaceSizeListener listener);

    void setOnInfoListener(OnFrameSizeListener listener);

    void setOnVideoSizeChangedListener(Config listener);

    /** Told when the player is prepared. */
    interface Source {
        void onPrepared(PlaybackHost host);
    }

    /** Told when playback reaches the end. */
    interface Events {
        void onCompletion(PlaybackHost host);
    }

    /** Told of state codes (701/702 buffering, 10001 rotation, ...) with their extra value. */
    interface OnFrameSizeListener {
        boolean onFrameSize(PlaybackHost host, int what, int extra);
    }

    /** Told of a playback error with its two codes. */
    interface OnSurfaceSizeListener {
        boolean onSurfaceSize(PlaybackHost host, int what, int extra);
    }

    /** The video-size listener: the player updates the view it holds. */
    interface Config {
    }

    /** The buffering-update listener. */
    interface Controls {
    }

    /** The seek-complete listener. */
    interface State {
    }

    /** The timed-text listener. */
    interface Tag {
    }
}
