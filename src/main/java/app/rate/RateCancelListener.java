/*
 * On dialog cancel, reports close status 1 and a cancel event to the listener, if one was given,
 * then dismisses the dialog.
 */
package app.rate;

import android.content.DialogInterface;

public class RateCancelListener implements DialogInterface.OnCancelListener {

    public final RateListener listener;

    public RateCancelListener(RateStarPanel panel, RateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogClosed(1);
            listener.logEvent("AppRate_new", "Show", "cancel");
        }
        dialog.dismiss();
    }
}
