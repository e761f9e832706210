/*
 * Listens for children added to a view group and turns on adjustViewBounds for each ImageView, so
 * the image's bounds follow its drawable's aspect ratio.
 */
package app.ads.interstitial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdImageBoundsListener implements ViewGroup.OnHierarchyChangeListener {
    public AdImageBoundsListener(AdmobPlugin admobPlugin) {
    }

    @Override
    public void onChildViewAdded(View view, View child) {
        if (child instanceof ImageView) {
            ImageView adImageView = (ImageView) child;
            adImageView.setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View child) {

    }
}
