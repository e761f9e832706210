/*
 * Keeps a clamped progress value and invalidates on each change; onDraw paints the full track ring
 * first and the progress arc over it with the same reused Paint.
 */
package photo.video.downloaderforinstagram.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, turned into pixels by the screen density.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the ring's outer edge inside the view, since a stroke
        // is centred on its path.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(0xFFF60E5C);
        // Starting at -90 degrees begins at the top; progress 25 gives a sweep of 360 * 25 / 100 =
        // 90 degrees, ending at the right.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
