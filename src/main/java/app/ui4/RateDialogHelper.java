package app.ui4;

import android.util.Log;

import app.download.parse.RateCountStore;
import app.download.parse.RemoteConfig;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class RateDialogHelper {

    /**
     * Runs only when remote config allows rating and the stored rate count is not 100. The title
     * is replaced with the five-star prompt.
     */
    public void showNewRateDialog(b.b.c.h_2 activity) {
        Log.e("samrate", "1");
        if (app.download.parse.RemoteConfig.isShowRateUs(activity)) {
            Log.e("samrate", "2");
            RateCountStore rateCountStore = new RateCountStore(activity);
            if (rateCountStore.getRateCount() != 100) {
                Log.e("samrate", "3");
                AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "show对话框打开");
                c.i.a.b_2 rateUsLauncher = new c.i.a.b_2(activity, RemoteConfig.isOpenFiveStarAuto(activity), User.getInstance(activity).isNightMode());
                String title = activity.getString(R.string.new_five_stars_rate);
                rateUsLauncher.a.d = title;
                rateUsLauncher.b(activity, new c.i.a.h_2(this, rateCountStore, activity));
            }
        }
    }
    public void showDownloadRateDialog(b.b.c.h_2 activity) {
        Log.e("samrate", "4");
        if (app.download.parse.RemoteConfig.isShowRateUs(activity)) {
            Log.e("samrate", "5");
            RateCountStore rateCountStore = new RateCountStore(activity);
            if (rateCountStore.getRateCount() != 100) {
                Log.e("samrate", "6");
                // The show-rate flag is persisted before the dialog opens, so it stays set however
                // the dialog ends.
                User.getInstance(activity).setShowRateDialog(true);
                User.getInstance(activity).save(activity);
                AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "download对话框打开");
                c.i.a.b_2 rateUsLauncher = new c.i.a.b_2(activity, RemoteConfig.isOpenFiveStarAuto(activity), User.getInstance(activity).isNightMode());
                String tip = activity.getString(R.string.lib_rate_dialog_tip);
                // lib_rate_dialog_tip needs at least one "\n", otherwise index 1 throws. For
                // example, "A\nB" yields the success text, a newline, then "B".
                String finalTip = activity.getString(R.string.toast_download_post_success) + "\n" + tip.split("\n")[1];
                rateUsLauncher.a.d = finalTip;
                rateUsLauncher.b(activity, new c.i.a.j_2(this, rateCountStore, activity));
            }
        }
    }
}
