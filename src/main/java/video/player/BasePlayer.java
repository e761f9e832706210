/*
 * Lets a render view hand its drawing target to a player either as a SurfaceHolder or as a bare
 * Surface.
 */
package video.player;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * A player that draws its video on a surface handed in by the render view.
 */
public interface BasePlayer {

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);
}
