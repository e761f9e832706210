/*
 * Closes the login dialog activity on click and hides the soft keyboard tied to its web view.
 */
package app.ui.listener;

import android.view.View;

import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.activity.LoginDialogActivity;

public class LoginDialogCloseListener implements View.OnClickListener {

    public final LoginDialogActivity activity;

    public LoginDialogCloseListener(LoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish runs first; the keyboard is hidden afterwards using the activity and its web
        // view.
        activity.finish();
        DownloadHelper.hideKeyboard(activity, activity.webView);
    }

}
