/*
 * Opens the rate-us dialog from two entry points: a general one and one used after a successful
 * download. Both require RemoteConfig.isShowRateUs and a stored rate count other than 100, and
 * both log an analytics event. Each then configures a RateUsLauncher with the auto five-star
 * setting and night mode and shows it. The listener it receives holds this helper, the count store
 * and the activity.
 */
package app.ui4;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.download.parse.RateCountStore;
import app.download.parse.RemoteConfig;
import app.rate.AnalyticsRateListener;
import app.rate.RateUsLauncher;
import app.rate.RateUsPresenter;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class RateDialogHelper {

    public void showNewRateDialog(AppCompatActivity activity) {
        // The samrate log lines record how far each method got: 1 to 3 here, 4 to 6 in the
        // download variant.
        Log.e("samrate", "1");
        if (app.download.parse.RemoteConfig.isShowRateUs(activity)) {
            Log.e("samrate", "2");
            RateCountStore rateCountStore = new RateCountStore(activity);
            if (rateCountStore.getRateCount() != 100) {
                Log.e("samrate", "3");
                AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "show对话框打开");
                RateUsLauncher rateUsLauncher = new RateUsLauncher(activity, RemoteConfig.isOpenFiveStarAuto(activity), User.getInstance(activity).isNightMode());
                String title = activity.getString(R.string.new_five_stars_rate);
                rateUsLauncher.config.tipMessage = title;
                rateUsLauncher.showRateDialog(activity, new AnalyticsRateListener(this, rateCountStore, activity));
            }
        }
    }
    public void showDownloadRateDialog(AppCompatActivity activity) {
        Log.e("samrate", "4");
        if (app.download.parse.RemoteConfig.isShowRateUs(activity)) {
            Log.e("samrate", "5");
            RateCountStore rateCountStore = new RateCountStore(activity);
            if (rateCountStore.getRateCount() != 100) {
                Log.e("samrate", "6");
                // Only the download path persists the showRateDialog flag on the user before the
                // dialog is shown.
                User.getInstance(activity).setShowRateDialog(true);
                User.getInstance(activity).save(activity);
                AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "download对话框打开");
                RateUsLauncher rateUsLauncher = new RateUsLauncher(activity, RemoteConfig.isOpenFiveStarAuto(activity), User.getInstance(activity).isNightMode());
                String tip = activity.getString(R.string.lib_rate_dialog_tip);
                // Builds the tip from the download-success text plus the second line of
                // lib_rate_dialog_tip. That string therefore needs at least one newline, or
                // split()[1] throws.
                String finalTip = activity.getString(R.string.toast_download_post_success) + "\n" + tip.split("\n")[1];
                rateUsLauncher.config.tipMessage = finalTip;
                rateUsLauncher.showRateDialog(activity, new RateUsPresenter(this, rateCountStore, activity));
            }
        }
    }
}
