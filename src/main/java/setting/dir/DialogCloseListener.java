/*
 * Dismisses the given dialog on click and does nothing more, so no storage choice is saved.
 */
package setting.dir;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCloseListener(StorageSelector selector, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
