// Stand-in for the Vungle ads SDK's native ad (com.vungle.warren.VungleNativeAd), which no registry
// serves.
package com.vungle.warren;

/**
 * A native (MREC) ad that the app places in its own layout.
 */
public interface VungleNativeAd {
    /** Tells the ad whether it is on screen (shown on resume, hidden on pause). */
    void setAdVisibility(boolean isVisible);

    /** Ends the ad: it leaves the screen and reports its end. */
    void finishDisplayingAd();
}
