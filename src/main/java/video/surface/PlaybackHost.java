/*
 * Extends BasePlayer with the calls a video view needs to open a Uri, prepare asynchronously,
 * control and query playback, and free the player, plus setters for the listeners through which it
 * reports back.
 */
package video.surface;

import android.net.Uri;

import video.player.BasePlayer;

/**
 * The player the video view drives: a data source, asynchronous prepare, playback control, and the
 * listeners through which it reports back.
 */
public interface PlaybackHost extends BasePlayer {

    void setDataSource(Uri uri);

    /** Prepares asynchronously; OnPreparedListener.onPrepared follows. */
    void prepare();

    void start();

    void pause();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /** Told when the player is prepared. */
    interface OnPreparedListener {
        /**
         * Each callback passes the host that raised it, so a listener set on several players can
         * tell them apart.
         */
        void onPrepared(PlaybackHost host);
    }

    /** Told when playback reaches the end. */
    interface OnCompletionListener {
        void onCompletion(PlaybackHost host);
    }

    /** Told of state codes (701/702 buffering, 10001 rotation, ...) with their extra value. */
    interface OnInfoListener {
        boolean onInfo(PlaybackHost host, int what, int extra);
    }

    /** Told of a playback error with its two codes. */
    interface OnErrorListener {
        boolean onError(PlaybackHost host, int what, int extra);
    }

    /** The video-size listener: the player updates the view it holds. */
    interface OnVideoSizeChangedListener {
    }

    /** The buffering-update listener. */
    interface OnBufferingUpdateListener {
    }

    /** The seek-complete listener. */
    interface OnSeekCompleteListener {
    }

    /** The timed-text listener. */
    interface OnTimedTextListener {
    }
}
