// Stand-in for the maker's player widget com.inshot.inplayer.widget.XVideoView, which is not
// served. Written from its callers in app.player: a FrameLayout that shows a render view, drives
// an IjkExoMediaPlayer, and reports its states to the info listener (299 error, 300 idle,
// 301 preparing, 302 prepared, 303 playing, 304 paused, 305 completed).
package com.inshot.inplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.player.IjkExoMediaPlayer;
import app.player.ui.CompletionListener;
import app.player.ui.InfoListener;
import app.player.ui.PlayerErrorListener;
import app.player.ui.PreparedListener;
import app.player.ui.RenderViewCallback;
import app.player.ui.SurfaceRenderView;
import app.player.ui.VideoRenderView;
import app.player.ui.VideoViewCallback;
import video.surface.PlaybackHost;

public class XVideoView extends FrameLayout {
    public PlaybackHost mediaPlayer;
    public VideoRenderView renderView;
    public VideoRenderView.RenderHolder renderHolder;
    public Uri uri;
    public int currentState = 300;
    public int targetState = 300;
    public int videoWidth;
    public int videoHeight;
    public int sarNum;
    public int sarDen;
    public int videoRotation;
    public int surfaceWidth;
    public int surfaceHeight;
    /** A seek asked for before the player was prepared; 0 for none. */
    public int seekWhenPrepared;
    /** A player stopped without clearing its target opens again when a surface comes. */
    public boolean pendingOpen;
    public boolean ignoreSurfaceChanges;
    /** Whether the screen showing this view is in the foreground. */
    public boolean isForeground;
    public PlaybackHost.OnPreparedListener preparedListener;
    public PlaybackHost.OnCompletionListener completionListener;
    public PlaybackHost.OnInfoListener infoListener;
    public PlaybackHost.OnErrorListener errorListener;

    public XVideoView(Context context) {
        this(context, null);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new SurfaceRenderView(context);
        renderView.addRenderCallback(new RenderViewCallback(this));
        addView(renderView.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnInfoListener(PlaybackHost.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PlaybackHost.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
    }

    /** Drops any earlier player and prepares a new one for uri. */
    public void openVideo() {
        if (uri == null) {
            return;
        }
        stop(false);
        IjkExoMediaPlayer player = new IjkExoMediaPlayer(getContext());
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnVideoSizeChangedListener(new VideoViewCallback(this));
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        player.setOnInfoListener(new InfoListener(this));
        mediaPlayer = player;
        pendingOpen = false;
        player.setDataSource(uri);
        if (renderHolder != null) {
            renderHolder.attachPlayer(player);
        }
        player.prepare();
        setState(301);
    }

    public boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != 299 && currentState != 300 && currentState != 301;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(303);
        }
        targetState = 303;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(304);
        }
        targetState = 304;
    }

    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = position;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? mediaPlayer.getBufferedPercentage() : 0;
    }

    /** MediaPlayer gives no network speed, so this is -1, which callers skip. */
    public long getTcpSpeed() {
        return -1;
    }

    /** Releases the player; clearTargetState false keeps it to be opened again. */
    public void stop(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 300;
            if (clearTargetState) {
                targetState = 300;
            }
            pendingOpen = !clearTargetState;
        }
    }

    public void release() {
        stop(true);
    }

    private void setState(int state) {
        currentState = state;
        if (infoListener != null) {
            infoListener.onInfo(mediaPlayer, state, 0);
        }
    }
}
