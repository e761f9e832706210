package setting.dir;

import android.view.View;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

/**
 * Scrolls the breadcrumb row to its end, where the current folder is.
 */
public class ScrollToEndTask implements Runnable {
    public final SaveDirSelectActivity activity;

    public ScrollToEndTask(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dirScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
