/*
 * Keeps the App instance for an AppCallback; the class shown adds no behaviour beyond holding that
 * reference.
 */
package app.ui2;

import photo.video.downloaderforinstagram.App;

import vendor.ads.callback.AppCallback;

public class AppAwareListener implements AppCallback {
    public final App app;

    public AppAwareListener(App app) {
        this.app = app;
    }
}
