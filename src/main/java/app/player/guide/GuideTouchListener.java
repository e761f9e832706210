/*
 * Dismisses the first-run help guide on its first touch while visible: it hides the view, removes
 * it from its container and saves the videoGuide preference, just as GuideDismisser does.
 */
package app.player.guide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.MainThreadHolder;

public class GuideTouchListener implements View.OnTouchListener {

    public final View guideView;
    public final ViewGroup container;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (guideView.getVisibility() != View.VISIBLE) {
            return false;
        }
        guideView.setVisibility(View.GONE);
        container.removeView(guideView);

        SharedPreferences defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(MainThreadHolder.appContext);

        defaultSharedPreferences.edit().putBoolean("videoGuide", true).apply();
        // Returns false on both paths, so the touch is never reported as consumed.
        return false;
    }

    public GuideTouchListener(PlayerBaseActivity activity, View guideView,
                       ViewGroup container) {
        this.guideView = guideView;
        this.container = container;
    }
}
