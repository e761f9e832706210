// Stand-in for the myTarget ads SDK's icon view (com.my.target.nativeads.views.IconAdView), which
// no registry serves: a plain blue square where the ad's icon would be.
package com.my.target.nativeads.views;

import android.content.Context;
import android.view.View;

/**
 * The icon of a native ad; the app gives it its size.
 */
public class IconAdView extends View {

    public IconAdView(Context context) {
        super(context);
        setBackgroundColor(0xFF64B5F6);
    }
}
