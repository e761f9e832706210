package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.helper.AppHelper;
import app.download.parse.DownloadHelper;
import app.billing.BillingManager;

import com.zjsoft.ads.C4281Fw;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Singleton holding the history-screen native views. HistoryNativeListener fills currentView and
 * HistoryNativeDetailListener fills nextView.
 */
public class NativeAdManager {

    public static NativeAdManager instance;

    public AdController currentAd, nextAd;
    public View currentView, nextView;
    public long loadTime;
    public long shownTime;
    public boolean shown;

    public void removeAdView() {
        if (currentView != null) {
            ViewGroup parent = (ViewGroup) currentView.getParent();
            // Removes all children of the parent, not just this view.
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Starts the load of the current ad, or once it is on hand, of the next one. It is skipped when
     * both controllers exist, when activity is null, or when ads are removed. loadTime marks the
     * request, not the arrival of the view.
     */
    public synchronized void loadNativeAd(Activity activity) {
        if ((currentAd == null || (nextAd == null && currentView != null)) && activity != null) {
            if(BillingManager.isAdRemoved(activity)){
                return;
            }
            C4281Fw adsBuilder = new C4281Fw(currentAd == null ? new HistoryNativeListener(this) : new HistoryNativeDetailListener(this));
            // Ad width is the screen width minus 20 density-scaled units: 1080 - 20*3.0 = 1020 at
            // density 3.0.
            adsBuilder.addAll(AppHelper.buildAdsWithWidth(activity, R.layout.native_ad_layout, User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : "",  DownloadHelper.getScreenWidth(activity) - (20 * DownloadHelper.getDensity(activity))));
            AdController controller = new AdController(activity, adsBuilder, false);
            if (currentAd == null) {
                currentAd = controller;
            } else {
                nextAd = controller;
            }
            loadTime = System.currentTimeMillis();
        }
    }

    /**
     * Drops both controllers and both views.
     */
    public void release(Activity activity) {
        for (AdController controller : new AdController[]{currentAd, nextAd}) {
            if (controller != null) {
                controller.destroyRequest();
                controller.listener = null;
            }
        }
        currentAd = null;
        nextAd = null;
        currentView = null;
        nextView = null;
    }

    public static NativeAdManager getInstance(){
        synchronized (NativeAdManager.class){
            if(instance ==null){
                instance = new NativeAdManager();
            }
            return instance;
        }
    }

}
