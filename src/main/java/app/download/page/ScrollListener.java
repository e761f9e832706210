/*
 * Loads more history when the user stops at the list's end: onScroll sets the fragment's loaded
 * flag, and onScrollStateChanged acts on it once scrolling goes idle.
 */
package app.download.page;

import android.widget.AbsListView;

public class ScrollListener implements AbsListView.OnScrollListener {
    public final FinishedFragment screen;

    public ScrollListener(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // true once the last item of the list is visible
        int mLastVisibleIndex = firstVisibleItem + visibleItemCount;
        // With first item 10, 5 visible and 15 total, 10 + 5 equals 15, so loaded is true.
        screen.loaded = mLastVisibleIndex == totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (screen.loaded && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            screen.historyType++;
            screen.reloadHistory();
        }
    }
}
