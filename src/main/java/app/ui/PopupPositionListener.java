/*
 * One-shot layout listener that repositions the menu popup against an anchor once the trigger view
 * has a measured height, then unregisters itself.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class PopupPositionListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MenuPopup menu;
    public final int yOffset;
    public final View triggerView;
    public final View anchorView;
    public final int xOffset;

    /**
     * yOffset pushes the popup further up.
     */
    public PopupPositionListener(MenuPopup menu, final int yOffset, final View triggerView, final View anchorView, final int xOffset) {
        this.menu = menu;
        this.yOffset = yOffset;
        this.triggerView = triggerView;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
    }

    /**
     * The vertical offset is negative, moving the popup up. With yOffset 10 and a 41 px trigger,
     * 41 * 1.25 = 51.25 truncates to 51, giving -61; width and height stay as they are.
     */
    @Override
    public void onGlobalLayout() {
        // runs once the layout is done, so the trigger view's height is known
        menu.popup.update(
                anchorView, xOffset,
                -(yOffset + (int) (triggerView.getHeight() * 1.25F)),
                menu.popup.getWidth(), menu.popup.getHeight());
        // Removal only affects the trigger view's observer; if the listener was registered on
        // another view's observer, it runs on every layout.
        triggerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
