/*
 * Runnable that shows the activity's media controller, and skips the call when the controller or
 * the video view is not set.
 */
package app.ui.listener;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.activity.VideoPreActivity;

public class VideoPreShowControllerTask implements Runnable {

    public final VideoPreActivity activity;

    public VideoPreShowControllerTask(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mediaController == null || this.activity.videoView == null) return;
        try {
            this.activity.mediaController.show();
        } catch (Exception e) {
            // A failure in show is printed and reported to analytics instead of being thrown from
            // the task.
            e.printStackTrace();
            AnalyticsLogger.reportError(this.activity, e);
        }
    }

}
