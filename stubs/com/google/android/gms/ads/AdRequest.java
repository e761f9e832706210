// Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads.AdRequest),
// which no registry serves. The stand-in's ads need no targeting, so a request carries nothing.
package com.google.android.gms.ads;

/**
 * The targeting of one ad load.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
