/*
 * A dialog click listener that takes no action and keeps nothing from the manager it receives.
 */
package app.billing;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(BillingManager billing) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
