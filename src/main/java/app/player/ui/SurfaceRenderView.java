/*
 * A SurfaceView that sizes itself through AspectRatioMeasurer and relays the SurfaceHolder
 * lifecycle to registered RenderCallback objects, always passing its one SurfaceRenderHolder.
 * Video size, sample aspect ratio, rotation and resize mode go into the measurer and each asks for
 * a new layout, and onMeasure then takes the measurer's result. The last surface format and size
 * are cached, so callbacks added later still learn of a live surface.
 */
package app.player.ui;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import video.surface.PlaybackHost;

/**
 * The render view: a SurfaceView sized by AspectRatioMeasurer that tells its callbacks when its
 * surface comes, changes and goes.
 */
public class SurfaceRenderView extends SurfaceView implements VideoRenderView, SurfaceHolder.Callback {
    public final AspectRatioMeasurer measurer = new AspectRatioMeasurer(this);
    /**
     * Copy-on-write, so a callback may add or remove callbacks while surface events are being
     * handed out.
     */
    public final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    public final SurfaceRenderHolder holder = new SurfaceRenderHolder();
    public boolean surfaceCreated;
    public int surfaceFormat;
    public int surfaceWidth;
    public int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Hands the surface to a player. */
    public class SurfaceRenderHolder implements RenderHolder {
        @Override
        public VideoRenderView getRenderer() {
            return SurfaceRenderView.this;
        }

        @Override
        public void attachPlayer(PlaybackHost player) {
            if (player != null) {
                // A player gets this view's SurfaceHolder; a null player is ignored.
                player.setDisplay(getHolder());
            }
        }
    }

    /** A SurfaceView's surface takes the video size, so playback waits for that resize. */
    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        callbacks.add(callback);
        // A callback added after the surface exists is told at once, with the last cached format
        // and size.
        if (surfaceCreated) {
            callback.onSurfaceCreated(holder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(holder, surfaceFormat, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measurer.resizeMode = aspectRatio;
        requestLayout();
    }

    /** Sets the sample aspect ratio, numerator and denominator. */
    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        measurer.sarNum = sarNum;
        measurer.sarDen = sarDen;
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measurer.videoWidth = videoWidth;
        measurer.videoHeight = videoHeight;
        // The surface buffer takes the video's pixel size, while the view's size on screen still
        // comes from the measurer.
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measurer.videoRotation = degree;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.measuredWidth, measurer.measuredHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceCreated = true;
        for (RenderCallback callback : callbacks) {
            // The size is not known yet here, so 0 by 0 is passed; the real size follows in
            // surfaceChanged.
            callback.onSurfaceCreated(holder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        surfaceFormat = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (RenderCallback callback : callbacks) {
            callback.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so callbacks added from now on are not told of a surface that is gone.
        surfaceCreated = false;
        for (RenderCallback callback : callbacks) {
            callback.onSurfaceDestroyed(holder);
        }
    }
}
