/*
 * Forwards a dialog dismissal to the rating listener as onDialogDismissed with status 3, and does
 * nothing when no listener was given.
 */
package app.rate;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {

    public final RateListener listener;

    public DismissListener(RateUsConfig config, RateListener rateListener) {
        this.listener = rateListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDialogDismissed(3);
        }
    }
}
