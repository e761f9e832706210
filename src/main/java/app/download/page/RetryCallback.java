package app.download.page;

import app.download.parse.ResizeCallback;

/**
 * Every resize change sets the host fragment to state 2.
 */
public class RetryCallback implements ResizeCallback {

    public final HomeFragment host;

    @Override
    public void notifyChanged() {
        this.host.setState(2);
    }

    public RetryCallback(HomeFragment host) {
        this.host = host;
    }
}
