/*
 * A dialog click listener that takes no action and keeps nothing from the manager it receives.
 */
package app.billing;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(BillingManager billing) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
