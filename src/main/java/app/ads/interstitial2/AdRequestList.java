/*
 * Wraps the single AdConfig from which an adapter reads its unit id and extras.
 */
package app.ads.interstitial2;

import app.ads.AdConfig;

/**
 * What an adapter is asked to load: the config of the current step of a request.
 */
public class AdRequestList {

    public AdConfig requestConfig;

    public AdRequestList(AdConfig requestConfig) {
        this.requestConfig = requestConfig;
    }
}
