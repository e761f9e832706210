// Stand-in for the Vungle ads SDK's play callback (com.vungle.warren.PlayAdCallback), which no
// registry serves.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/**
 * Told what happens to an ad while it is shown.
 */
public interface PlayAdCallback {
    void onError(String placementId, VungleException exception);

    void onAdViewed(String placementId);

    void onAdClick(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdStart(String placementId);

    void onAdEnd(String placementId);
}
