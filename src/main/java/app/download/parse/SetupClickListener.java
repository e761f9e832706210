/*
 * Handles a dialog button by opening the system notification page of this app's package.
 * ACTION_APP_NOTIFICATION_SETTINGS, with EXTRA_APP_PACKAGE set to the activity's package name,
 * selects that page.
 */
package app.download.parse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The "setup" button of the notifications tip: opens this app's notification settings, so the
 * user can allow the quick-download bar. The settings screen checks the switch again on resume.
 */
public class SetupClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public SetupClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
