package app.download.page;

import app.download.parse.PermissionCallback;

/**
 * Every resize change opens the host fragment's media, as a touch with origin 2.
 */
public class RetryCallback implements PermissionCallback {

    public final HomeFragment host;

    @Override
    public void notifyChanged() {
        this.host.onThumbTouched(2);
    }

    public RetryCallback(HomeFragment host) {
        this.host = host;
    }
}
