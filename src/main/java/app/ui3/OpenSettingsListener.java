/*
 * Dialog button listener that opens the system app-details settings screen for this app's own
 * package when clicked.
 */
package app.ui3;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public OpenSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Any exception from starting the settings screen is caught and printed, so the click
            // never crashes the dialog.
            this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
