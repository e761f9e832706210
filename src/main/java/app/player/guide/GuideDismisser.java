/*
 * Closes the first-run help guide when the player reports it closed by a user click: hides the
 * guide view, detaches it from its container and stores the videoGuide preference so later
 * launches skip the guide.
 */
package app.player.guide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import app.ui.GuideCloseListener;
import app.ui.MainThreadHolder;

public class GuideDismisser implements GuideCloseListener {

    public final View guideView;
    public final ViewGroup container;

    @Override
    public void hideGuide(boolean userClicked) {
        // Calls with userClicked false, or for a guide that is already hidden, change nothing.
        if (userClicked && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            container.removeView(guideView);

            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(MainThreadHolder.appContext);

            defaultSharedPreferences.edit().putBoolean("videoGuide", true).apply();
        }
    }

    public GuideDismisser(PlayerBaseActivity activity, View guideView,
                          ViewGroup container) {
        this.guideView = guideView;
        this.container = container;
    }
}
