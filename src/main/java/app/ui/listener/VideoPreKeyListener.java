/*
 * Closes the video preview when an unhandled back key event reaches it.
 */
package app.ui.listener;

import android.view.KeyEvent;
import android.view.View;

import photo.video.downloaderforinstagram.activity.VideoPreActivity;

public class VideoPreKeyListener implements View.OnUnhandledKeyEventListener {

    public final VideoPreActivity activity;

    public VideoPreKeyListener(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.activity.finish();
        }
        // Returns false even after finishing, so the event is still reported as not consumed.
        return false;
    }

}
