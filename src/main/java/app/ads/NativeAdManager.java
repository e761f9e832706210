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
 * Singleton holding the history-screen native views. HistoryNativeListener fills adView and
 * HistoryNativeDetailListener fills nativeAdView.
 */
public class NativeAdManager {

    public static NativeAdManager instance;

    public AdController adController, secondaryController;
    public View adView, nativeAdView;
    public long loadTime;
    public long showTime;
    public boolean loaded;

    public void removeAdView() {
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            // Removes all children of the parent, not just this view.
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Starts one load per controller. It is skipped when a controller exists, when activity is
     * null, or when ads are removed. loadTime marks the request, not the arrival of the view.
     */
    public synchronized void loadNativeAd(Activity activity) {
        if (adController == null && activity != null) {
            if(BillingManager.isAdRemoved(activity)){
                return;
            }
            C4281Fw adsBuilder = new C4281Fw( new HistoryNativeListener(this));
            // Ad width is the screen width minus 20 density-scaled units: 1080 - 20*3.0 = 1020 at
            // density 3.0.
            adsBuilder.addAll(AppHelper.buildAdsWithWidth(activity, R.layout.native_ad_layout, User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : "",  DownloadHelper.getScreenWidth(activity) - (20 * DownloadHelper.getDensity(activity))));
            adController = new AdController(activity, adsBuilder, false);
            loadTime = System.currentTimeMillis();
        }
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
