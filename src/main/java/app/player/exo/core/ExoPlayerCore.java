/*
 * Wraps one MediaPlayer and maps its callbacks onto an ExoPlayer-style state machine. A factory's
 * build sets the data source and starts prepareAsync. onPrepared then marks the player ready,
 * pushes any surface and reapplies playWhenReady, which starts playback. setPlayWhenReady, seekTo,
 * onInfo and onCompletion move playerState, and notifyStateChanged posts only when the reported
 * pair differs. stop releases the final player, and a released MediaPlayer takes no further calls,
 * so a stopped core can't be built again.
 */
package app.player.exo.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.player.exo.EventLogger;

/**
 * The engine under IjkExoMediaPlayer. ExoPlayer r1 is not served, so android.media.MediaPlayer
 * plays the media, and this class reports ExoPlayer's playback states to its listeners: 1 idle,
 * 2 preparing, 3 buffering, 4 ready, 5 ended. Every report is posted to the main thread, as
 * ExoPlayer did, so a listener removed before delivery hears nothing more.
 */
public class ExoPlayerCore implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {

    /** What the player reports: sizes, errors and state changes. */
    public interface PlayerEventListener {
        void onVideoSizeChanged(int width, int height, int rotateDegrees, float pixelRatio);

        void onError(Exception e);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    /**
     * Hands the media to the player and starts preparing it. The subclasses differ only in the link
     * they are built from.
     */
    public abstract static class MediaSourceFactory {
        public final Context context;
        public final String userAgent;
        public final Uri uri;
        public boolean canceled;

        public MediaSourceFactory(Context context, String userAgent, Uri uri) {
            this.context = context;
            this.userAgent = userAgent;
            this.uri = uri;
        }

        public void build(ExoPlayerCore core) {
            // Clearing the flag lets a factory that was canceled and then rebuilt deliver its next
            // onPrepared.
            canceled = false;
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
            try {
                core.player.setDataSource(context, uri, headers);
                core.player.prepareAsync();
                // These fields are set only after prepareAsync returns without throwing. A throw
                // skips them and goes to onRenderersError, which resets both states to 1.
                core.renderers = uri;
                core.buildState = 3;
                core.playerState = 2;
            } catch (Exception e) {
                core.onRenderersError(e);
            }
        }

        /** A canceled build's preparation is ignored when it completes. */
        public void cancel() {
            canceled = true;
        }
    }

    /**
     * Created with the core and never replaced; once released it can't be used again.
     */
    public final MediaPlayer player = new MediaPlayer();
    public final MediaSourceFactory mediaSourceFactory;
    /**
     * Copy-on-write, so listeners can be added or removed while a posted runnable iterates over
     * them.
     */
    public final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Every listener report goes through this main-looper handler, whatever thread the MediaPlayer
     * callback ran on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Told of the player's info codes. */
    public EventLogger infoListener;
    /** Told of the player's errors. */
    public EventLogger internalErrorListener;
    public Surface surface;
    /** 0 released, 1 not built, 2 building, 3 built. */
    public int buildState = 1;
    /** The link handed to the player; null until built. */
    public Uri renderers;
    /**
     * Raw player state. getPlaybackState reports 2 instead whenever buildState is 2.
     */
    public int playerState = 1;
    public boolean playWhenReady;
    public int bufferedPercentage;
    /**
     * Last pair handed to listeners; notifyStateChanged drops repeats of it. Starting at 1 and
     * false means the first change away from idle is reported.
     */
    public int reportedState = 1;
    public boolean reportedPlayWhenReady;

    public ExoPlayerCore(MediaSourceFactory mediaSourceFactory) {
        this.mediaSourceFactory = mediaSourceFactory;
        // The core itself receives all six MediaPlayer callbacks; the factory only feeds in the
        // data source.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    public int getPlaybackState() {
        return buildState == 2 ? 2 : playerState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public boolean isPrepared() {
        // States 3, 4 and 5 count as prepared, so position, duration and seeking work while
        // buffering or ended.
        return playerState >= 3;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (isPrepared()) {
            // Starting from 3 (buffering) or 5 (ended) also sets the state to 4.
            if (playWhenReady && !player.isPlaying()) {
                player.start();
                playerState = 4;
            } else if (!playWhenReady && player.isPlaying()) {
                player.pause();
            }
        }
        // Runs even before preparation, so a play request made early is reported at once and
        // applied later by onPrepared.
        notifyStateChanged();
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            // MediaPlayer takes int milliseconds, so the long position is narrowed.
            player.seekTo((int) position);
            // Seeking after the end returns the state to ready without starting playback.
            if (playerState == 5) {
                playerState = 4;
                notifyStateChanged();
            }
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    /**
     * Pushes the surface field, possibly null, to the player. The push is skipped once released,
     * because the player then takes no calls.
     */
    public void pushSurface(boolean blockForSurfacePush) {
        if (buildState != 0) {
            player.setSurface(surface);
        }
    }

    /** Stops playback for good: the player is released and the state becomes idle. */
    public void stop() {
        // Canceling first means a preparation that still completes is ignored by onPrepared.
        mediaSourceFactory.cancel();
        player.release();
        buildState = 0;
        playerState = 1;
        playWhenReady = false;
        notifyStateChanged();
    }

    /** Reports the current state and playWhenReady once each time either changes. */
    public void notifyStateChanged() {
        final int state = getPlaybackState();
        // Captured into finals, so the runnable reports the state as it was at notification time,
        // not at delivery.
        final boolean play = playWhenReady;
        // Example: after state 4 with true has been reported, a second setPlayWhenReady(true)
        // finds the same pair and posts nothing.
        if (state == reportedState && play == reportedPlayWhenReady) {
            return;
        }
        reportedState = state;
        reportedPlayWhenReady = play;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : listeners) {
                    listener.onPlayerStateChanged(play, state);
                }
            }
        });
    }

    public void onRenderersError(final Exception e) {
        // Resets to not built and idle, and sets reportedState to 1 directly so no state change is
        // posted; listeners hear only onError.
        buildState = 1;
        playerState = 1;
        reportedState = 1;
        if (internalErrorListener != null) {
            // The logger is called on the current thread; the listeners are called later on the
            // main thread.
            internalErrorListener.onInternalError(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : listeners) {
                    listener.onError(e);
                }
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaSourceFactory.canceled) {
            return;
        }
        // Goes straight to 4; state 3 is entered only through buffering info.
        playerState = 4;
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        // The size is reported only when both sides are known; media without video gives 0 and
        // nothing is posted.
        if (width > 0 && height > 0) {
            onVideoSizeChanged(mp, width, height);
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        // Reapplying the stored request starts playback if it was asked for before preparation,
        // and reports the new ready state.
        setPlayWhenReady(playWhenReady);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playerState = 5;
        notifyStateChanged();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onRenderersError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        // 701 and 702 are MediaPlayer's buffering start and end.
        if (what == 701 && isPrepared()) {
            playerState = 3;
            notifyStateChanged();
        } else if (what == 702 && playerState == 3) {
            playerState = 4;
            notifyStateChanged();
        }
        // Every info code is marked as handled.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : listeners) {
                    // Rotation 0 and pixel ratio 1 are fixed values here.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored only, with no listener told; callers read it through getBufferedPercentage.
        bufferedPercentage = percent;
    }
}
