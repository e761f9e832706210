/*
 * Passes a ready exit ad view to ExitAdManager and records its arrival time so that isAvailable
 * can expire it. Open and failure callbacks store nothing.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import app.ads.interstitial2.NativeAdEventListener;
import app.ui4.AdStatusLog;

public class ExitAdViewListener implements NativeAdEventListener {

    public final ExitAdManager manager;
    public ExitAdViewListener(ExitAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdOpened(Context context) {

    }

    @Override
    public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
        adStatusLog.toString();
    }

    @Override
    public void onAdViewReady(Context context, View view) {
        // A null view leaves the manager's view and loadTime unchanged.
        if(view != null){
            manager.adView = view;
            manager.loadTime = System.currentTimeMillis();
        }
    }



}
