/*
 * Draws the image through drawMatrix, which is fitMatrix (fit and centre into the view) followed
 * by zoomMatrix (the user's pinch, double tap and drag). The touch detectors change only
 * zoomMatrix and scale; resetZoom rebuilds the fit whenever the drawable or the view size changes.
 */
package photo.video.downloaderforinstagram.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed up to four times with two fingers or a double tap,
 * and dragged while zoomed.
 */
public class ZoomImageView extends ImageView {
    public static final float MAX_SCALE = 4f;

    public final Matrix fitMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * The current zoom relative to the fitted image, kept between 1 and MAX_SCALE by zoomBy.
     */
    public float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in, the factor 1/scale brings scale back to exactly 1, which resets
                // zoomMatrix; at 1 it doubles around the tap point.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the drag is refused, so the fitted image never moves.
                if (scale <= 1f) {
                    return false;
                }
                // The detector reports the distance since the last event, positive when the finger
                // moves left or up, so the image shifts by its negative.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Fits the image into the view, centred, at scale 1. */
    public void resetZoom() {
        Drawable drawable = getDrawable();
        scale = 1f;
        zoomMatrix.reset();
        fitMatrix.reset();
        // Skipped while the view has no width yet or the drawable has no intrinsic size (such
        // drawables report -1); fitMatrix then stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        // The product is clamped and factor is recomputed from it, so the matrix scales only as
        // far as the limit allows: at scale 3 a factor of 2 gives target 4 and an actual factor of
        // 4/3.
        float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        factor = target / scale;
        scale = target;
        // Returning to 1 resets zoomMatrix entirely, dropping any drag offset as well.
        if (scale == 1f) {
            zoomMatrix.reset();
        } else {
            zoomMatrix.postScale(factor, factor, focusX, focusY);
        }
        applyMatrix();
    }

    public void applyMatrix() {
        drawMatrix.set(fitMatrix);
        // postConcat applies zoomMatrix after the fit, so focus points and drags are in view
        // pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the image keeps the drag, so a pager around it does not turn the page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        return true;
    }
}
