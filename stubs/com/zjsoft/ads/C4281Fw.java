// Stand-in for the list of ad requests of the maker's ads library, known to this app only as
// com.zjsoft.ads.C4281Fw; it is not served. Written from its callers (ExitAdManager,
// NativeAdManager): it holds the ad configs to try in turn and the listener that gets the result.
package com.zjsoft.ads;

import java.util.ArrayList;

import app.ads.AdConfig;
import app.ads.interstitial2.NativeAdEventListener;

/**
 * The ad configs of one request, in the order they are tried, with the listener of its result.
 */
public class C4281Fw extends ArrayList<AdConfig> {

    public final NativeAdEventListener listener;

    public C4281Fw(NativeAdEventListener listener) {
        this.listener = listener;
    }
}
