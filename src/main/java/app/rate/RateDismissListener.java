/*
 * On dialog dismiss, passes status 1 to the listener's onDialogDismissed; with a null listener the
 * dismiss is ignored.
 */
package app.rate;

import android.content.DialogInterface;

public class RateDismissListener implements DialogInterface.OnDismissListener {

    public final RateListener listener;

    public RateDismissListener(RateStarPanel panel, RateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogDismissed(1);
        }
    }
}
