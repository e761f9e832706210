/*
 * Closes the more-apps activity when the clicked view fires; the view itself is ignored.
 */
package app.ui.listener;

import android.view.View;

import photo.video.downloaderforinstagram.activity.MoreAppsActivity;

public class MoreAppsCloseListener implements View.OnClickListener {

    public final MoreAppsActivity activity;

    public MoreAppsCloseListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
