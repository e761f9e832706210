/*
 * Runs when BillingManager reports completion for MainActivity. If ad removal is already in
 * effect, it clears the login state, posts a RefreshEvent and, after 36 ms, replaces MainActivity
 * with EmptyActivity. Otherwise it shows the remove-ads button and icon when the activity allows
 * it.
 */
package app.ui2;

import android.view.View;

import app.event.RefreshEvent;
import app.download.parse.DownloadHelper;
import app.billing.BillingManager;
import app.ui4.AdLogger;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.MainActivity;

public class MainStartCallback implements BillingManager.Listener {
    public final MainActivity activity;

    public MainStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        try {
            // The early return means the remove-ads controls are never touched on the ad-free
            // path.
            if (BillingManager.isAdRemoved(activity)) {
                DownloadHelper.clearLoginState(activity);
                EventBus.getDefault().post(new RefreshEvent());
                activity.handler.postDelayed(new LaunchEmptyRunnable(activity), 36L);
                return;
            }
            // This inner catch only prints its error, so a failure while showing the views never
            // reaches AdLogger; the outer catch logs only errors from the ad-removal path.
            try {
                if (activity.canShowRemoveAds()) {
                    activity.removeAdsButton.setVisibility(View.VISIBLE);
                    activity.removeAdsIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            AdLogger.getInstance().logThrowable(activity, e);
            e.printStackTrace();
        }
    }
}
