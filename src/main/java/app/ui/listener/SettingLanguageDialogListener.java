/*
 * Applies the language picked in the settings dialog, then restarts the app and closes the
 * settings screen.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.download.parse.DownloadHelper;
import app.download.parse.LanguageManager;

import photo.video.downloaderforinstagram.activity.SettingActivity;

public class SettingLanguageDialogListener implements DialogInterface.OnClickListener {

    public final SettingActivity activity;

    public SettingLanguageDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen item and is passed unchanged to LanguageManager, so the
        // dialog's items must follow the order it expects.
        LanguageManager.applyLanguage(this.activity, which);
        dialog.dismiss();
        DownloadHelper.rebootApp(this.activity, "change language");
        this.activity.finish();
    }

}
