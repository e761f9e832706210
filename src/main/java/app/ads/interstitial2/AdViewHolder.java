package app.ads.interstitial2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Process-wide holder of the history screen's top ad views: the list's (adView) and the detail
 * page's (detailAdView), filled by HistoryTopAdListener and HistoryTopAdDetailListener.
 */
public class AdViewHolder {

    public static AdViewHolder instance;

    public View adView;
    public View detailAdView;

    public static synchronized AdViewHolder getInstance() {
        if (instance == null) {
            instance = new AdViewHolder();
        }
        return instance;
    }

    /** Takes both views out of the layouts that show them. */
    public void removeAdView() {
        removeFromParent(adView);
        removeFromParent(detailAdView);
    }

    /** Drops both views; the next ads fill them again. */
    public void release(Activity activity) {
        adView = null;
        detailAdView = null;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
