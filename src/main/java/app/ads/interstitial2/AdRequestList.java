package app.ads.interstitial2;

import app.ads.EventPayload;

/**
 * What an adapter is asked to load: the config of the current step of a request.
 */
public class AdRequestList {

    public EventPayload requestConfig;

    public AdRequestList(EventPayload requestConfig) {
        this.requestConfig = requestConfig;
    }
}
