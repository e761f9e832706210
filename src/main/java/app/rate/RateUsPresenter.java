package app.rate;

import android.util.Log;

import app.download.parse.RateCountStore;
import app.ui4.AnalyticsLogger;
import app.ui4.RateDialogHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.helper.AppHelper;

/**
 * Handles rate dialog outcomes. Five stars, other ratings and cancel all store the same rate
 * count. Close is only tracked and dismiss only logged.
 */
public class RateUsPresenter implements RateListener {

    public final RateCountStore progressBar;
    public final AppCompatActivity dialogHost;


    /**
     * The helper argument is not stored.
     */
    public RateUsPresenter(RateDialogHelper helper, RateCountStore progressBar, AppCompatActivity params) {
        this.progressBar = progressBar;
        this.dialogHost = params;
    }

    @Override
    public void onFiveStars() {
        progressBar.setRateCount(100);

        // the same array is passed as keys and as values
        String[] eventParams = new String[1];
        AppHelper.logFirebaseEvent(dialogHost,"RateUs", eventParams, eventParams);
        AnalyticsLogger.trackGuideEvent(dialogHost, "新评分弹框", "download五星评分");

    }

    @Override
    public void onOtherRating() {
        progressBar.setRateCount(100);
        AnalyticsLogger.trackGuideEvent(dialogHost, "新评分弹框", "download其他评分");
    }


    /**
     * Events reported through this method are dropped.
     */
    @Override
    public void logEvent(String s, String s1, String s2) {

    }

    @Override
    public void onDialogClosed(int i) {
        AnalyticsLogger.trackGuideEvent(dialogHost, "新评分弹框", "download对话框关闭");
    }

    @Override
    public void onDialogDismissed(int i) {
        Log.e("alexrate","7__2i"+String.valueOf(i));
    }

    @Override
    public void onCancelled() {
        progressBar.setRateCount(100);

    }

    @Override
    public void onError(Throwable throwable) {
        Log.e("alexrate","7__2"+String.valueOf(throwable));
    }
}
