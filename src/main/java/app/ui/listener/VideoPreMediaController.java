/*
 * Media controller for the video preview. It keeps the activity's controllerShowing flag and
 * control bar in step with its own visibility, and it closes the activity on back.
 */
package app.ui.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

import photo.video.downloaderforinstagram.activity.VideoPreActivity;

public class VideoPreMediaController extends MediaController {

    public final VideoPreActivity activity;

    public VideoPreMediaController(VideoPreActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The context, not the stored activity, is cast and finished, so the controller must be
        // built with a VideoPreActivity context or this throws ClassCastException; the event still
        // goes on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((VideoPreActivity) getContext()).finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {
        try {
            super.hide();
            // The flag and bar change only after super.hide returns; if it throws, the error is
            // printed and both keep their old state.
            this.activity.controllerShowing = false;
            if (this.activity.controlBarLayout != null) {
                this.activity.controlBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            this.activity.controllerShowing = true;
            // The control bar may be null, in which case only the flag changes.
            if (this.activity.controlBarLayout != null) {
                this.activity.controlBarLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
