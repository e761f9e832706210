/*
 * Puts a ready native view into an AdViewHolder's detailAdView slot and posts AdStateEvent(0) on
 * the default EventBus. Opens and load failures are ignored.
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

public class HistoryTopAdDetailListener implements NativeAdEventListener {

    public final AdViewHolder adViewHolder;

    public HistoryTopAdDetailListener(AdViewHolder adViewHolder) {
        Log.e("histortads","k");
        this.adViewHolder = adViewHolder;
    }

    @Override
    public void onAdOpened(Context context) {
    }

    @Override
    public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
    }

    @Override
    public void onAdViewReady(Context context, View view) {
        Log.e("histortads","l");
        // Null views are dropped, and nothing is posted for them.
        if(view != null){
            adViewHolder.detailAdView = view;
            EventBus.getDefault().post(new AdStateEvent(0));
        }
    }



}
