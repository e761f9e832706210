/*
 * Keeps one AdController for the history list's top ad, plus the two views its listeners store, so
 * the ad outlives leaving and reopening the screen. load starts the controller only when none
 * exists, and release clears it so a later load starts again. removeAdView detaches the views so
 * they can be added to a new layout.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zjsoft.ads.C4281Fw;

import app.ads.AdController;
import app.ads.HistoryTopAdListener;
import app.billing.BillingManager;
import app.download.parse.DownloadHelper;
import app.helper.AppHelper;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Process-wide holder of the history screen's top ad views: the list's (adView) and the detail
 * page's (detailAdView), filled by HistoryTopAdListener and HistoryTopAdDetailListener.
 */
public class AdViewHolder {

    public static AdViewHolder instance;

    public AdController adController;
    public View adView;
    public View detailAdView;

    public static synchronized AdViewHolder getInstance() {
        if (instance == null) {
            instance = new AdViewHolder();
        }
        return instance;
    }

    /**
     * Starts the load of the history list's ad, once: not while one is loading or on hand, nor
     * when ads are removed. HistoryTopAdListener fills adView.
     */
    public synchronized void load(Activity activity) {
        if (adController == null && activity != null && !BillingManager.isAdRemoved(activity)) {
            C4281Fw adsBuilder = new C4281Fw(new HistoryTopAdListener(this));
            // The card width is the screen width less 20 density-scaled units, e.g. 1080 - 20 × 3
            // = 1020. The debug menu's big card codes are passed only in debug mode; otherwise ""
            // is passed.
            adsBuilder.addAll(AppHelper.buildAdsWithWidth(activity, R.layout.native_ad_layout, User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : "", DownloadHelper.getScreenWidth(activity) - (20 * DownloadHelper.getDensity(activity))));
            adController = new AdController(activity, adsBuilder, false);
        }
    }

    /** Takes both views out of the layouts that show them. */
    public void removeAdView() {
        removeFromParent(adView);
        removeFromParent(detailAdView);
    }

    /** Drops the load and both views; the next ads fill them again. */
    public void release(Activity activity) {
        if (adController != null) {
            adController.destroyRequest();
            // Cleared so that a load still finishing cannot reach the listener after release.
            adController.listener = null;
            adController = null;
        }
        adView = null;
        detailAdView = null;
    }

    public static void removeFromParent(View view) {
        // Only a ViewGroup parent can remove a child; a null view, or a view with another kind of
        // parent, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
