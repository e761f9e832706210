/*
 * Confirm button of the storage dialog: it closes the dialog and, when the selector has a
 * listener, switches the download path to the second storage entry and finishes the chooser with
 * result 102.
 */
package setting.dir;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.vo.User;

public class ConfirmStorageListener implements View.OnClickListener {
    public final StorageSelector selector;
    public final AlertDialog dialog;

    public ConfirmStorageListener(StorageSelector selector, AlertDialog dialog) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (selector.listener != null) {
            // The listener must be a StorageChooserCallback; any other type throws
            // ClassCastException here.
            StorageChooserCallback listener = (StorageChooserCallback) selector.listener;

            AnalyticsLogger.trackGuideEvent(listener.activity, "\u4e0b\u8f7d\u76ee\u5f55", "confirm use sdcard path");

            // Index 1 of the activity's paths list is used, so that list needs at least two
            // entries.
            int sdPosition = 1;
            File sdFile = new File(listener.activity.paths.get(sdPosition));
            // The path is saved only if it exists and is writable; otherwise the old path stays,
            // but the result is still set and the activity still finishes.
            if (sdFile.exists() && sdFile.canWrite()) {
                User.getInstance(listener.activity).setNewDownloadPath(listener.activity.paths.get(sdPosition));
                User.getInstance(listener.activity).save(listener.activity);
            }
            listener.activity.setResult(102, new Intent());
            listener.activity.finish();
        }
    }
}
