/*
 * Records an analytics guide event when the retention dialog's action is taken on the old login
 * activity, using the B label instead of the C label.
 */
package app.ui.listener;

import app.ui4.AnalyticsLogger;
import app.ui4.RetentionDialog;

import photo.video.downloaderforinstagram.activity.OldLoginActivity;

public class OldLoginRetainListener implements RetentionDialog.ActionCallback {

    public final OldLoginActivity activity;

    public OldLoginRetainListener(OldLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        AnalyticsLogger.trackGuideEvent(activity, "登录页-B", "点击挽留对话框");
    }

}
