// Stand-in for the Google Mobile Ads SDK's media view (com.google.android.gms.ads.formats
// .MediaView), which no registry serves: it shows the ad's main image, here a plain grey block.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The main image or video of a native ad.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    /** Adds the ad's image, a grey placeholder of 16:9 drawn at the view's width. */
    void showMedia() {
        ImageView image = new ImageView(getContext());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.getPaint().setColor(0xFFBDBDBD);
        drawable.setIntrinsicWidth(160);
        drawable.setIntrinsicHeight(90);
        image.setImageDrawable(drawable);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
