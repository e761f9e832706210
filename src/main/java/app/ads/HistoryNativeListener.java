/*
 * Listener for the first history native ad that NativeAdManager requests, with opens and load
 * failures ignored. Setting currentView is what lets a later loadNativeAd call go on to request
 * the next ad.
 */
package app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.ads.interstitial2.NativeAdEventListener;
import app.ui4.AdStatusLog;
import org.greenrobot.eventbus.EventBus;
import app.event.AdStateEvent;

/**
 * Stores a ready native view in the manager's currentView slot and posts AdStateEvent(2) through
 * EventBus.getDefault().
 */
public class HistoryNativeListener implements NativeAdEventListener {

    public final NativeAdManager nativeCache;

    public HistoryNativeListener(NativeAdManager nativeCache) {
        this.nativeCache = nativeCache;
    }

    @Override
    public void onAdOpened(Context context) {
    }

    @Override
    public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
    }

    @Override
    public void onAdViewReady(Context context, View view) {
        // A null view is ignored without posting, leaving currentView as it was.
        if(view != null){
            Log.e("histortads","v");
            nativeCache.currentView = view;
            EventBus.getDefault().post(new AdStateEvent(2));
        }
    }



}
