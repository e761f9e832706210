/*
 * Reads the star count held by the panel when the dialog button is tapped and branches on it: five
 * goes to the store launcher and onFiveStars, one to four goes to onOtherRating, each with one
 * logged event, and the panel's dialog is closed afterwards.
 */
package app.rate;

import android.content.Context;
import android.view.View;

/**
 * The rate dialog's action button, enabled once a star is picked. Five stars open the store
 * page; fewer stars are taken as feedback through onOtherRating. Either way the dialog closes.
 */
public class RateButtonClickListener implements View.OnClickListener {

    public final RateStarPanel panel;
    public final Context context;
    public final RateConfig rateConfig;
    public final RateListener rateListener;

    public RateButtonClickListener(RateStarPanel panel, Context context, RateConfig rateConfig, RateListener rateListener) {
        this.panel = panel;
        this.context = context;
        this.rateConfig = rateConfig;
        this.rateListener = rateListener;
    }

    @Override
    public void onClick(View v) {
        // A rating of 0 skips both listener calls and the log, but the dialog still closes below.
        if (panel.rating == 5) {
            RateUsLauncher.openStore(context, rateConfig);
            rateListener.onFiveStars();
            rateListener.logEvent("AppRate_new", "Like", "Review");
        } else if (panel.rating > 0) {
            rateListener.onOtherRating();
            rateListener.logEvent("AppRate_new", "DoNotLike", "Feedback");
        }
        // The null check lets this listener work for a panel with no dialog attached.
        if (panel.dialog != null && panel.dialog.isShowing()) {
            panel.dialog.dismiss();
        }
    }
}
