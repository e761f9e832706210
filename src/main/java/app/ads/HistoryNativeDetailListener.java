/*
 * Listener for the follow-up history native ad, which NativeAdManager requests only once the first
 * view is on hand. Opens and load failures are ignored, and only a non-null ready view changes
 * shared state and notifies subscribers of the default EventBus.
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
 * Same as HistoryNativeListener, but it fills nextView instead of currentView. Both post
 * AdStateEvent(2).
 */
public class HistoryNativeDetailListener implements NativeAdEventListener {

    public final NativeAdManager nativeCache;

    public HistoryNativeDetailListener(NativeAdManager nativeCache) {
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
        // A null view is dropped without posting, so nextView keeps its old value.
        if(view != null){
            Log.e("histortads","w");
            nativeCache.nextView = view;
            EventBus.getDefault().post(new AdStateEvent(2));
        }
    }



}
