/*
 * Handles a tap on the dialog's negative control. When a listener exists it reports close status 3
 * and a DoNotLike event, then it dismisses the dialog even without a listener.
 */
package app.rate;

import android.app.Dialog;
import android.view.View;

public class NegativeClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final RateListener listener;

    public NegativeClickListener(RateUsConfig config, RateListener rateListener, Dialog dialog) {
        this.listener = rateListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (listener != null) {
            listener.onDialogClosed(3);
            listener.logEvent("AppRate_new", "DoNotLike", "NoFeedback");
        }

        dialog.dismiss();
    }
}
