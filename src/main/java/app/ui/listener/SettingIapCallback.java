/*
 * Updates the settings screen after a billing query completes. When ad removal is owned, it hides
 * the purchase row, clears the login state, broadcasts a RefreshEvent, restarts the app and closes
 * the screen. Otherwise it fills in the current and original prices, and shows the row only if a
 * current price is known.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import app.billing.BillingManager;
import app.download.parse.DownloadHelper;
import app.event.RefreshEvent;
import app.ui4.AdLogger;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.activity.SettingActivity;
import photo.video.downloaderforinstagram.vo.User;

public class SettingIapCallback implements BillingManager.Listener {

    public final SettingActivity activity;

    public SettingIapCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        try {
            if (BillingManager.isAdRemoved(this.activity)) {
                this.activity.removeAdLayout.setVisibility(View.GONE);
                this.activity.removeAdBlank.setVisibility(View.GONE);
                // The steps run in order: clear, refresh, restart, then finish. finish comes last,
                // so the activity is still live for the calls before it.
                DownloadHelper.clearLoginState(this.activity);
                EventBus.getDefault().post(new RefreshEvent());
                DownloadHelper.rebootApp(this.activity, "Setting iap success");
                this.activity.finish();
            } else {
                this.activity.currentPrice.setText(BillingManager.getRemoveAdPrice(this.activity));
                this.activity.originPrice.setText(User.getInstance(this.activity).getRemoveAdOriginalPrice());
                // An empty current price leaves the row and blank with the visibility they already
                // had.
                if (!TextUtils.isEmpty(BillingManager.getRemoveAdPrice(this.activity))) {
                    this.activity.removeAdLayout.setVisibility(View.VISIBLE);
                    this.activity.removeAdBlank.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Errors are sent to AdLogger and printed, never rethrown.
            AdLogger.getInstance().logThrowable(this.activity, e);
            e.printStackTrace();
        }
    }

}
