/*
 * Keeps the splash activity for SplashAdManager's show listener; the class shown adds no methods
 * of its own.
 */
package app.ui2;

import photo.video.downloaderforinstagram.Splash_B_Activity;

import app.ads.interstitial2.SplashAdManager;

public class SplashCallback implements SplashAdManager.SplashShowListener {
    public final Splash_B_Activity activity;

    public SplashCallback(Splash_B_Activity activity) {
        this.activity = activity;
    }
}
