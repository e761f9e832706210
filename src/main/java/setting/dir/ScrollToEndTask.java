package setting.dir;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

/**
 * Scrolls the activity's folder view when run; 70 is passed straight to fullScroll.
 */
public class ScrollToEndTask implements Runnable {
    public final SaveDirSelectActivity activity;

    public ScrollToEndTask(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dirScrollView.fullScroll(70);
    }
}
