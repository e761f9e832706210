/*
 * Puts a ready native view into an AdViewHolder's adView slot and posts AdStateEvent(0) on the
 * default EventBus, the same event HistoryTopAdDetailListener posts for detailAdView. Failures are
 * only logged.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.ads.interstitial2.AdViewHolder;
import app.ads.interstitial2.NativeAdEventListener;
import app.ui4.AdStatusLog;
import org.greenrobot.eventbus.EventBus;
import app.event.AdStateEvent;

public class HistoryTopAdListener implements NativeAdEventListener {

    public final AdViewHolder adViewHolder;

    public HistoryTopAdListener(AdViewHolder adViewHolder) {
        this.adViewHolder = adViewHolder;
    }

    @Override
    public void onAdOpened(Context context) {
    }

    @Override
    public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
        Log.e("HistoryTopAd_", String.valueOf(adStatusLog.toString()));
    }

    @Override
    public void onAdViewReady(Context context, View view) {
        // Only non-null views are stored and announced.
        if(view != null){
            Log.e("histortads","x");
            adViewHolder.adView = view;
            EventBus.getDefault().post(new AdStateEvent(0));
        }
    }



}
