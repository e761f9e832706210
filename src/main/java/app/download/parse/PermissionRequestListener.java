/*
 * Dialog button handler that asks Android for read and write external storage permission for the
 * given activity, whichever button it is attached to.
 */
package app.download.parse;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionRequestListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The activity's onRequestPermissionsResult receives this code, 12, so it can recognise
        // the answer.
        int requestCode = 12;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
