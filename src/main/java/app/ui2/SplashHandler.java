/*
 * Handles splash messages. What 0 opens the main screen once, guarded by the activity's navigated
 * flag, and then shows the splash ad. What 1 opens the main screen with no guard.
 */
package app.ui2;

import android.os.Handler;
import android.os.Message;

import photo.video.downloaderforinstagram.MainTabActivity;
import photo.video.downloaderforinstagram.Splash_B_Activity;

import app.ads.interstitial2.SplashAdManager;

public class SplashHandler extends Handler {
    public final Splash_B_Activity activity;

    public SplashHandler(Splash_B_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            // Setting navigated before opening makes any repeated message 0 a no-op, so the ad is
            // shown at most once through this path.
            if (!activity.navigated) {
                activity.navigated = true;
                activity.openMainActivity();
                SplashAdManager.getInstance().showAd(MainTabActivity.ensureMainTab(activity));
                return;
            }
            return;
        }
        if (what == 1) {
            // Any other what value is ignored.
            activity.openMainActivity();
        }
    }
}
