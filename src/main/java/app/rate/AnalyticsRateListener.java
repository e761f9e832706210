/*
 * Turns rating-dialog callbacks into app side effects. A five-star, other-rating or cancel outcome
 * writes 100 to the rate count store, and star and close outcomes send tracking events through
 * AnalyticsLogger under one shared category. Dismissal and errors only go to logcat under the
 * rate_debug tag, and logEvent discards its arguments.
 */
package app.rate;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.helper.AppHelper;

import app.download.parse.RateCountStore;

import app.ui4.AnalyticsLogger;
import app.ui4.RateDialogHelper;

public class AnalyticsRateListener implements RateListener {
    public final AppCompatActivity activity;
    public final RateCountStore prefs;

    public AnalyticsRateListener(RateDialogHelper rateDialogHelper, RateCountStore prefs, AppCompatActivity activity) {
        this.prefs=prefs;
        this.activity=activity;

    }


    @Override
    public void onFiveStars() {
        // Five stars also sends a RateUs event through AppHelper, passing the same one-element
        // array, holding a null entry, as both parameter arguments.
        prefs.setRateCount(100);
        String[] params = new String[1];
        AppHelper.logFirebaseEvent(activity, "RateUs", params, params);

        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "show五星评分");
    }

    @Override
    public void onOtherRating() {
        prefs.setRateCount(100);

        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "show其他评分");
    }

    @Override
    public void onDialogClosed(int closeStatus) {
        AnalyticsLogger.trackGuideEvent(activity, "新评分弹框", "show对话框关闭");
    }

    @Override
    public void onCancelled() {

        prefs.setRateCount(100);
    }

    @Override
    public void onDialogDismissed(int closeStatus) {

        Log.e("rate_debug","7__i"+String.valueOf(closeStatus));
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("rate_debug","7__"+String.valueOf(throwable));

    }

    @Override
    public void logEvent(String category, String action, String label) {

    }
}
