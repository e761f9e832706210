/*
 * Contract for a view that renders video. Callbacks report surface creation, change and
 * destruction, holders tie a surface to its renderer and attach a player, and setters pass size,
 * sample ratio, rotation and aspect mode.
 */
package app.player.ui;

import android.view.View;
import video.surface.PlaybackHost;

public interface VideoRenderView {

    interface RenderCallback {
        void onSurfaceCreated(RenderHolder holder, int width, int height);
        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);
        void onSurfaceDestroyed(RenderHolder holder);
        void onRenderReset();
    }

    interface RenderHolder {
        VideoRenderView getRenderer();
        void attachPlayer(PlaybackHost player);
    }

    /**
     * When true, RenderViewCallback starts playback only once the surface size equals the video
     * size.
     */
    boolean shouldWaitForResize();

    void addRenderCallback(RenderCallback callback);
    void removeRenderCallback(RenderCallback callback);

    View getView();

    void setAspectRatio(int aspectRatio);
    void setVideoSampleAspectRatio(int sarNum, int sarDen);
    void setVideoSize(int videoWidth, int videoHeight);
    void setVideoRotation(int degree);
}
