/*
 * Listens for keys on a dialog shown by MainActivity, so that the back key closes the dialog and
 * then notifies the activity.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import photo.video.downloaderforinstagram.MainActivity;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final MainActivity activity;

    public BackKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every other key to the dialog's default handling; returning true
        // marks back as consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        activity.onDialogBack();
        return true;
    }
}
