/*
 * Click handler for an ad close control that finishes the activity held by the ad holder's
 * tracker.
 */
package app.ads.view;

import android.view.View;

import app.ui.listener.FunnyAdActionListener;

public class CloseClickListener implements View.OnClickListener {

    public final AdHolder host;

    public CloseClickListener(final AdHolder host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // With no tracker the click does nothing; a tracker must be a FunnyAdActionListener for
        // the cast to hold.
        AdHolder.AdHolderTracker tracker = host.tracker;
        if (tracker != null) {
            ((FunnyAdActionListener) tracker).activity.finish();
        }
    }
}
