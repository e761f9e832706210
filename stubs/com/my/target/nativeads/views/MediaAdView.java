// Stand-in for the myTarget ads SDK's media view (com.my.target.nativeads.views.MediaAdView), which
// no registry serves: a plain grey 16:9 block where the ad's image or video would be.
package com.my.target.nativeads.views;

import android.content.Context;
import android.view.View;

/**
 * The main image or video of a native ad; it takes the width it is given and a 16:9 height.
 */
public class MediaAdView extends View {

    public MediaAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFBDBDBD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 9 / 16);
    }
}
