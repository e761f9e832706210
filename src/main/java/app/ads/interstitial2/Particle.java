/*
 * Draws one bubble at a point on the line from start to end, faded by progress.
 */
package app.ads.interstitial2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One bubble of a burst: it flies from its start to its end point and fades out as the burst's
 * progress runs from 0 to 1.
 */
public class Particle {

    public final Bitmap bitmap;
    public final float startX, startY, endX, endY, size;

    public Particle(Bitmap bitmap, float startX, float startY, float endX, float endY, float size) {
        this.bitmap = bitmap;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.size = size;
    }

    public void draw(Canvas canvas, Paint paint, float progress) {
        // Linear interpolation: progress 0.5 from (0, 0) to (100, 40) puts the bubble at (50, 20).
        float x = startX + (endX - startX) * progress;
        float y = startY + (endY - startY) * progress;
        // Alpha falls from 255 at progress 0 to 0 at 1; at 0.5 it is (int) 127.5 = 127.
        paint.setAlpha((int) (255 * (1 - progress)));
        // The bitmap is scaled into a square of side size, centred on the point.
        canvas.drawBitmap(bitmap, null, new RectF(x - size / 2, y - size / 2, x + size / 2, y + size / 2), paint);
    }
}
