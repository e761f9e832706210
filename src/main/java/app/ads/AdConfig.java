/*
 * Holds one ad config: its name, which the adapters use as the ad unit id, and an extras Bundle of
 * per-config options.
 */
package app.ads;

import android.os.Bundle;

/**
 * Each payload starts with its own empty Bundle, so extras is non-null after construction.
 */
public class AdConfig {

    public String name = "";
    public Bundle extras = null;

    public AdConfig(String unitId) {
        name = unitId;
        extras = new Bundle();
    }
}
