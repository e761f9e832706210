/*
 * Adapts an ExoPlayerCore to the PlaybackHostBase player interface. A caller sets a data source,
 * which picks a media source factory from the URI's last path segment. The caller then calls
 * prepare, which builds the core, attaches ExoEventListener and the EventLogger, applies any
 * stored surface and starts building renderers with playback paused. start, pause and seekTo
 * forward to the core only while it exists, and the getters return 0 otherwise. ExoEventListener
 * turns core state changes into the prepared, buffering, completion, video-size and error
 * callbacks inherited from PlaybackHostBase, and release detaches everything so prepare can run
 * again.
 */
package app.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.player.ui.VideoRenderView;
import app.player.ui.VideoViewCallback;

import com.inshot.inplayer.widget.XVideoView;

import app.player.exo.DrmFactory;
import app.player.exo.EventLogger;
import app.player.exo.core.SmoothStreamingMediaSource;
import app.player.exo.core.ExoPlayerCore;
import app.player.exo.core.FileMediaSource;
import app.player.exo.core.HlsMediaSource;
import video.surface.PlaybackHostBase;

public class IjkExoMediaPlayer extends PlaybackHostBase {

    /**
     * Null until prepare and again after release; every forwarding method checks it, and prepare
     * refuses to run while it is set.
     */
    public ExoPlayerCore core;
    public ExoEventListener listener;
    public String dataSource;
    public Context context;
    /**
     * Chosen by setDataSource and handed to the core in prepare; release does not clear it, so a
     * second prepare without a new data source reuses the last factory.
     */
    public ExoPlayerCore.MediaSourceFactory mediaSource;
    public EventLogger eventLogger;
    /**
     * Last size reported through ExoEventListener.onVideoSizeChanged; release resets both
     * dimensions to 0.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Kept here so that a surface set before prepare can still be applied once the core is built.
     */
    public Surface surface;

    public IjkExoMediaPlayer(Context context) {
        // Holds the application context, so the player keeps no reference to the caller's context.
        this.context = context.getApplicationContext();
        listener = new ExoEventListener();
        eventLogger = new EventLogger();
        // The event logger's clock starts at construction, so its timings include the time before
        // prepare.
        eventLogger.startTimeMs = SystemClock.elapsedRealtime();
        Log.d("EventLogger", "start [0]");
    }

    /**
     * Reports playing only when the core is in state 3 or 4 and play-when-ready is set; with no
     * core, or in any other state, it returns false even after start.
     */
    public boolean isPlaying() {
        if (core == null) return false;
        int state = core.getPlaybackState();
        if (state != 3 && state != 4) return false;
        return core.getPlayWhenReady();
    }

    /**
     * Must be called once per core, since a second call without release throws. Listeners are
     * attached before the build starts, so the notifications from notifyStateChanged and build
     * reach them.
     */
    public void prepare() {
        if (core != null)
            throw new IllegalStateException("can't prepare a prepared player");
        core = new ExoPlayerCore(mediaSource);
        core.listeners.add(listener);
        core.listeners.add(eventLogger);
        core.infoListener = eventLogger;
        core.internalErrorListener = eventLogger;
        // A surface given to setSurface or setDisplay before prepare is applied here, because
        // those calls had no core to reach at the time.
        if (surface != null) {
            core.surface = surface;
            core.pushSurface(false);
        }
        // build the renderers for the media source
        if (core.buildState == 3) {
            // A core left in build state 3 has its player reset before the pending build is
            // cancelled.
            core.player.reset();
        }
        // Any build still running is cancelled and the renderers are dropped before state 2 is
        // announced, so the new build starts from nothing.
        core.mediaSourceFactory.cancel();
        core.renderers = null;
        core.buildState = 2;
        core.notifyStateChanged();
        core.mediaSourceFactory.build(core);
        // The core starts paused; playback begins only after start sets play-when-ready.
        core.setPlayWhenReady(false);
    }

    public void release() {
        // Stops the core before detaching the listeners, then nulls it so that prepare can be
        // called again.
        if (core != null) {
            core.stop();
            core.listeners.remove(listener);
            core.listeners.remove(eventLogger);
            core.infoListener = null;
            core.internalErrorListener = null;
            core = null;
        }
        surface = null;
        videoWidth = videoHeight = 0;
        dataSource = null;
    }

    public void setDataSource(Uri uri) {
        dataSource = uri.toString();
        uri = Uri.parse(dataSource);
        // Falls back to "?" when the package cannot be found, so the user agent is still built.
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default version name
        }
        String userAgent = "IjkExoMediaPlayer/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5.11";
        // The type comes from the suffix of the last path segment, matched case-sensitively. For
        // example, a URI ending in /live/index.m3u8 gives 2 and an HLS source, and a path ending
        // in .ism gives 1. A URI with no path, or one ending in .M3U8 in capitals, falls through
        // to 3.
        int type;
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            type = 3;
        } else if (lastPathSegment.endsWith(".mpd")) {
            type = 0;
        } else if (lastPathSegment.endsWith(".ism")) {
            type = 1;
        } else if (lastPathSegment.endsWith(".m3u8")) {
            type = 2;
        } else {
            type = 3;
        }
        // Only types 2 and 1 have their own cases; every other type reaches the default
        // FileMediaSource, which gets the Uri object rather than its string.
        switch (type) {
            case 2:
                mediaSource = new HlsMediaSource(
                        context, userAgent, uri.toString());
                break;
            case 1:
                mediaSource = new SmoothStreamingMediaSource(
                        context, userAgent, uri.toString(), new DrmFactory());
                break;
            default:
                mediaSource = new FileMediaSource(
                        context, userAgent, uri);
                break;
        }
    }

    /**
     * Stores the surface for a later prepare and, when a core already exists, pushes it at once.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (core != null) {
            core.surface = surface;
            core.pushSurface(false);
        }
    }

    public void start() {
        if (core != null) core.setPlayWhenReady(true);
    }

    public void pause() {
        if (core != null) core.setPlayWhenReady(false);
    }

    public void seekTo(long position) {
        if (core != null) core.seekTo(position);
    }

    public long getCurrentPosition() {
        return core == null ? 0 : core.getCurrentPosition();
    }

    public long getDuration() {
        return core == null ? 0 : core.getDuration();
    }

    public int getBufferedPercentage() {
        return core == null ? 0 : core.getBufferedPercentage();
    }

    /**
     * A null holder clears the surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        setSurface(holder == null ? null : holder.getSurface());
    }

    /**
     * Tracks two flags across state changes. For the sequence 2, 3, 4, state 2 sets preparing, and
     * state 3 dispatches info 701 with the buffered percentage and sets buffering. State 4 then
     * dispatches 702, fires onPrepared and clears both flags.
     */
    public class ExoEventListener implements ExoPlayerCore.PlayerEventListener {
        public boolean preparing = false;
        public boolean buffering = false;

        @Override
        public void onVideoSizeChanged(int width, int height, int rotateDegrees, float pixelRatio) {
            videoWidth = width;
            videoHeight = height;
            // Requires the size listener to be a VideoViewCallback. The view gets the new size
            // with a fixed 1:1 sample aspect ratio, and a zero width or height skips the render
            // view update and the relayout.
            if (videoSizeChangedListener != null) {
                XVideoView videoView = ((VideoViewCallback) videoSizeChangedListener).videoView;
                videoView.videoWidth = width;
                videoView.videoHeight = height;
                videoView.sarNum = 1;
                videoView.sarDen = 1;
                if (width != 0 && height != 0) {
                    VideoRenderView renderView = videoView.renderView;
                    if (renderView != null) {
                        renderView.setVideoSize(width, height);
                        videoView.renderView.setVideoSampleAspectRatio(videoView.sarNum, videoView.sarDen);
                    }
                    videoView.requestLayout();
                }
            }
            // Rotation is reported as info 10001 only for a positive angle.
            if (rotateDegrees > 0) {
                dispatchInfo(10001, rotateDegrees);
            }
        }

        @Override
        public void onError(Exception e) {
            // Every exception is reported with the same two codes, 1 and 1, whatever its cause.
            if (errorListener != null)
                errorListener.onError(IjkExoMediaPlayer.this, 1, 1);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The end of buffering is checked before the prepared check, so on reaching state 4
            // info 702 is dispatched ahead of onPrepared.
            if (buffering && (playbackState == 4 || playbackState == 5)) {
                dispatchInfo(702, core.getBufferedPercentage());
                buffering = false;
            }
            if (preparing && playbackState == 4) {
                if (preparedListener != null) preparedListener.onPrepared(IjkExoMediaPlayer.this);
                preparing = false;
            }
            // States 5 and 1 both fire the completion listener.
            switch (playbackState) {
                case 3:
                    dispatchInfo(701, core.getBufferedPercentage());
                    buffering = true;
                    break;
                case 5:
                    if (completionListener != null) completionListener.onCompletion(IjkExoMediaPlayer.this);
                    break;
                case 1:
                    if (completionListener != null) completionListener.onCompletion(IjkExoMediaPlayer.this);
                    break;
                case 2:
                    preparing = true;
                    break;
            }
        }
    }

}
