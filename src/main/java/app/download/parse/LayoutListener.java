/*
 * Resizes the content view when the visible window area shrinks or grows, treating a large hidden
 * area as the soft keyboard. All its state lives in the shared ContentResizer fields.
 */
package app.download.parse;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public class LayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

    public final ContentResizer resizer;

    public LayoutListener(ContentResizer resizer) {
        this.resizer = resizer;
    }

    @Override
    public void onGlobalLayout() {
        // The first callback records the unshrunk view height, which is restored later when the
        // keyboard is hidden.
        if (resizer.firstLayout) {
            resizer.fullHeight = resizer.contentView.getHeight();
            resizer.firstLayout = false;
        }

        Rect frameSize = new Rect();

        resizer.contentView.getWindowVisibleDisplayFrame(frameSize);
        int visibleHeight = frameSize.bottom - frameSize.top;

        // Does nothing when the visible height matches the last pass, so the requestLayout below
        // does not cause repeated resizing.
        if (visibleHeight != resizer.lastVisibleHeight) {
            int displayHeight = resizer.contentView.getRootView().getHeight();
            int heightDifference = displayHeight - visibleHeight;

            // a hidden area of more than a quarter of the screen is taken as the soft keyboard
            if (heightDifference <= (displayHeight / 4)) {
                resizer.layoutParams.height = resizer.fullHeight;
            } else {
                // Example: display 2000, visible 1200, difference 800 > 500, status bar 60, giving
                // height 2000 - 800 + 60 = 1260, the visible height plus the status bar.
                resizer.layoutParams.height = displayHeight - heightDifference + resizer.statusBarHeight;
            }

            resizer.contentView.requestLayout();
            resizer.lastVisibleHeight = visibleHeight;
        }
    }
}
