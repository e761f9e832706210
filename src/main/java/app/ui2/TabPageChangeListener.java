/*
 * Keeps the main screen in step with the tab pager. Each page selection updates the title, the
 * delete icon and the history actions, logs a tab analytics event and calls DebugLog.enableDebug.
 * After that, for any position, it hides the keyboard and shows the splash ad if one is loaded.
 * The scroll callbacks do nothing.
 */
package app.ui2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.event.FlagEvent;
import l.a.a.state.AppState;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.ui4.AnalyticsLogger;
import app.ui4.RateDialogHelper;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

import app.ads.interstitial2.SplashAdManager;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;

    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Page 0 is the home tab, page 1 the history tab.
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // Clicking iv_undo in code runs that view's own click handler before the home layout
            // is restored.
            activity.findViewById(R.id.iv_undo).performClick();
            activity.findViewById(R.id.iv_home_delete).setVisibility(View.GONE);
            // The title still shows the history label at this point, so the check is true only
            // when leaving the history tab while AppState.previewVisible is set; the rate dialog
            // then opens unless isShowRateDialog is already true.
            if (activity.getString(R.string.nav_history).equals(activity.titleText.getText().toString()) && AppState.previewVisible) {
                if (!User.getInstance(activity).isShowRateDialog()) {
                    new RateDialogHelper().showDownloadRateDialog(activity);
                }
            }
            activity.titleText.setText(activity.getString(R.string.home));
            activity.showHistoryActions(false);
            AnalyticsLogger.trackGuideEvent(activity, "click tab", "Instagram");
            DebugLog.enableDebug(activity);
        } else if (position == 1) {
            activity.findViewById(R.id.iv_home_delete).setVisibility(View.VISIBLE);
            activity.titleText.setText(activity.getString(R.string.nav_history));
            // The FlagEvent carrying false is posted only when the red-dot setting is on.
            if (User.getInstance(activity).isShowRedDot()) {
                EventBus.getDefault().post(new FlagEvent(false));
            }
            activity.showHistoryActions(true);
            AnalyticsLogger.trackGuideEvent(activity, "click tab", "History");
            DebugLog.enableDebug(activity);
        }
        // These steps run for every position, including any above 1 that both branches skip.
        DownloadHelper.hideKeyboard(activity, activity.inputView);
        if (SplashAdManager.getInstance().isAdLoaded()) {
            SplashAdManager.getInstance().showAd(activity);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
