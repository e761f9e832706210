/*
 * Runnable that starts the splash activity's loading view when run, so callers can post that start
 * to a handler.
 */
package app.ui2;

import photo.video.downloaderforinstagram.Splash_B_Activity;

public class SplashRunnable implements Runnable {
    public final Splash_B_Activity activity;

    public SplashRunnable(Splash_B_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.start();
    }
}
