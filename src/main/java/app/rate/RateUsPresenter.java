/*
 * Reacts to rating-dialog outcomes: a five-star rating, another rating or a cancel stores a rate
 * count of 100, ratings and dialog closes send guide analytics events, and dismiss and error
 * callbacks only write to the error log.
 */
package app.rate;

import android.util.Log;

import app.download.parse.RateCountStore;
import app.ui4.AnalyticsLogger;
import app.ui4.RateDialogHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

public class RateUsPresenter implements RateListener {

    public final RateCountStore prefs;
    public final AppCompatActivity activity;


    public RateUsPresenter(RateDialogHelper helper, RateCountStore prefs, AppCompatActivity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onFiveStars() {
        // onOtherRating and onCancelled also store 100, so the count is the same whatever the user
        // chose.
        prefs.setRateCount(100);

        // the same array is passed as keys and as values
        String[] eventParams = new String[1];
        AppHelper.logFirebaseEvent(activity,"RateUs", eventParams, eventParams);
        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "download五星评分");

    }

    @Override
    public void onOtherRating() {
        prefs.setRateCount(100);
        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "download其他评分");
    }


    /**
     * Left empty, so events such as the cancel event sent by RateCancelListener are not recorded
     * here.
     */
    @Override
    public void logEvent(String category, String action, String label) {

    }

    @Override
    public void onDialogClosed(int closeStatus) {
        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "download对话框关闭");
    }

    @Override
    public void onDialogDismissed(int closeStatus) {
        Log.e("alexrate","7__2i"+String.valueOf(closeStatus));
    }

    @Override
    public void onCancelled() {
        prefs.setRateCount(100);

    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("alexrate","7__2"+String.valueOf(throwable));
    }
}
