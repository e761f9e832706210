/*
 * Forwards AdMob's load failures, with the error code, and its clicks to the AdmobPlugin's
 * listener.
 */
package app.ads.interstitial;

import com.google.android.gms.ads.AdListener;

import app.ui4.AdStatusLog;

/**
 * Passes the AdMob native ad's failures and clicks on to the plugin's mediation listener, while
 * it has one.
 */
public class AdmobNativeListener extends AdListener {

    public final AdmobPlugin plugin;

    public AdmobNativeListener(AdmobPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The listener is null once the plugin is destroyed, so events that arrive later are
        // dropped.
        if (plugin.listener != null) {
            plugin.listener.onFailed(plugin.activity, new AdStatusLog("AdmobNative:onAdFailedToLoad errorCode:" + errorCode));
        }
    }

    @Override
    public void onAdClicked() {
        if (plugin.listener != null) {
            plugin.listener.onAdClicked(plugin.activity);
        }
    }
}
