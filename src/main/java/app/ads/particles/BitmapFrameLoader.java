/*
 * Decodes a fixed list of drawable resource ids into bitmaps once, at construction, and keeps them
 * in the public bitmaps list for callers to draw as frames.
 */
package app.ads.particles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class BitmapFrameLoader {

    public ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public Context context;

    public BitmapFrameLoader(Context context, int[] burstBitmapsResources) {
        this.context = context;

        // An empty id array is rejected before any decoding starts.
        if (burstBitmapsResources.length == 0) {
            throw new IllegalStateException("You must declare the resources");
        }

        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();

        // Bitmaps are added in the same order as the ids; a resource whose decode throws is left
        // out, so each later frame shifts down one index.
        for (int burstBitmapsResource : burstBitmapsResources) {
            try {
                bitmaps.add(BitmapFactory.decodeResource(this.context.getResources(), burstBitmapsResource));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
