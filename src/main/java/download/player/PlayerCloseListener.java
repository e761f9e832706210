/*
 * Finishes the video player activity when the callback fires, whatever boolean result it receives.
 */
package download.player;

import app.ui4.BooleanCallback;

import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;

public class PlayerCloseListener implements BooleanCallback {
    public final VideoPlayerActivity activity;

    public PlayerCloseListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        activity.finish();
    }
}
