/*
 * Wraps one placement id string, stored as given with no checks.
 */
package app.ads;

public class AdPlacement {
    public String placementId;

    public AdPlacement(String placementId) {
        this.placementId = placementId;
    }
}
