/*
 * Records an analytics guide event each time the retention dialog's action is taken on the login
 * dialog activity.
 */
package app.ui.listener;

import app.ui4.AnalyticsLogger;
import app.ui4.RetentionDialog;

import photo.video.downloaderforinstagram.activity.LoginDialogActivity;

public class LoginRetainListener implements RetentionDialog.ActionCallback {

    public final LoginDialogActivity activity;

    public LoginRetainListener(LoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // The C page label separates this event from the old login page's B label.
        AnalyticsLogger.trackGuideEvent(this.activity, "登录页-C", "点击挽留对话框");
    }

}
