// Stand-in for the Google Mobile Ads SDK's start status
// (com.google.android.gms.ads.initialization.InitializationStatus), which no registry serves. The
// app reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * The state of the SDK after it started.
 */
public interface InitializationStatus {
}
