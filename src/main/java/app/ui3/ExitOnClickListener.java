/*
 * A dialog button handler that ends the whole process with System.exit(0) on any click.
 */
package app.ui3;

import android.content.DialogInterface;

public class ExitOnClickListener implements DialogInterface.OnClickListener {
    public ExitOnClickListener(BaseActivity baseActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
