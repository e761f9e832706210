// Stand-in for the Vungle ads SDK's load callback (com.vungle.warren.LoadAdCallback), which no
// registry serves.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/**
 * Told whether a placement loaded.
 */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
