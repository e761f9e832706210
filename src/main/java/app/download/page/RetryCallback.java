package app.download.page;

import app.download.parse.PermissionCallback;

/**
 * Once the storage permission is granted, opens the host's media, as a touch with origin 2.
 */
public class RetryCallback implements PermissionCallback {

    public final HomeFragment host;

    @Override
    public void onPermissionGranted() {
        this.host.onThumbTouched(2);
    }

    public RetryCallback(HomeFragment host) {
        this.host = host;
    }
}
