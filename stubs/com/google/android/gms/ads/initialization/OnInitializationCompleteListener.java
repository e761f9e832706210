// Stand-in for the Google Mobile Ads SDK's start listener
// (com.google.android.gms.ads.initialization.OnInitializationCompleteListener), which no registry
// serves.
package com.google.android.gms.ads.initialization;

/**
 * Told when the SDK has started.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
