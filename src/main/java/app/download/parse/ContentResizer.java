/*
 * Reads the status bar height, takes the activity's first content child and its FrameLayout
 * parameters, and registers a LayoutListener. The listener reads and changes these public fields
 * on layout passes to resize that view.
 */
package app.download.parse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class ContentResizer {
    public View contentView;
    public FrameLayout.LayoutParams layoutParams;
    public int statusBarHeight;
    public int lastVisibleHeight;
    public boolean firstLayout = true;
    public int fullHeight;

    public ContentResizer(Activity activity) {
        // Looks up the platform status bar height dimension by name; the size is in pixels.
        int statusResId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(statusResId);

        FrameLayout contentParent = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = contentParent.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
