/*
 * Binds the frame loader to three bubble images, so constructing it decodes them in this order.
 */
package app.ads.particles;

import android.content.Context;

import photo.video.downloaderforinstagram.R;

public class BubbleFrameLoader extends BitmapFrameLoader {

    public static final int[] BUBBLE_RESOURCES = {
            R.mipmap.ad_bubble1,
            R.mipmap.ad_bubble2,
            R.mipmap.ad_bubble3,
    };

    public BubbleFrameLoader(Context context) {
        super(context, BUBBLE_RESOURCES);
    }

}
