/*
 * Keeps one exit-app native ad for the process. load builds an AdController whose
 * ExitAdViewListener stores the ready view and its arrival time back into this manager, and
 * isAvailable reports whether such a view is on hand. A view older than an hour is detached, and
 * everything is released, which also clears the singleton.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.helper.AppHelper;
import app.billing.BillingManager;
import app.ui4.AnalyticsLogger;

import com.zjsoft.ads.C4281Fw;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class ExitAdManager {
    public static ExitAdManager instance;
    public boolean adShown;
    public AdController adController;
    public View adView;
    public long loadTime;
    public long lastShownTime;


    /**
     * Nulls instance as well, so a later getInstance returns a new manager rather than this one.
     */
    public void release(Activity activity) {
        if (adController != null) {
            if (adController.request != null) {
                adController.request.destroy(activity);
                adController.listener = null;
            }
            adController = null;
        }
        adView = null;
        instance = null;
    }

    public synchronized void load(Activity activity) {
        // Nothing new is loaded while a controller exists, so repeated calls keep the pending or
        // loaded ad until release.
        if (adController == null && activity != null) {
            if (AnalyticsLogger.getBooleanConfig(activity, "enable_exit_app_ad", true)) {
                if (BillingManager.isAdRemoved(activity)) {
                    return;
                }
                C4281Fw adsBuilder = new C4281Fw(new ExitAdViewListener(this));
                adsBuilder.addAll(AppHelper.buildExitAppAds(activity, R.layout.ad_exit_app, User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : ""));
                adController = new AdController(activity, adsBuilder, false);
            }
        }
    }



    public static ExitAdManager getInstance(){
        synchronized (ExitAdManager.class){
            if(instance ==null){
                instance = new ExitAdManager();
            }
            return instance;
        }
    }

    public void removeAdView() {
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                // Clears every child of the parent, not only the ad view.
                parent.removeAllViews();
            }
        }
    }

    public boolean isAvailable(Activity activity) {
        // 60 * 60 * 1000 is 3,600,000 ms, one hour. A loadTime of 0 means no view has arrived yet,
        // so no expiry applies.
        if (loadTime != 0 && (System.currentTimeMillis() - loadTime) > (60 * 60 * 1000)) {
            removeAdView();
            release(activity);
        }
        return adView != null;
    }
}
