package setting.dir;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
    public final b.b.c.g_2 dialog;

    /**
     * The selector is not stored; this button only dismisses the dialog.
     */
    public DialogCloseListener(StorageSelector selector, b.b.c.g_2 goals) {
        this.dialog = goals;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
