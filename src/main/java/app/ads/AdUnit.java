/*
 * Wraps one unit id string, stored as given with no checks.
 */
package app.ads;

public class AdUnit {
    public String unitId;

    public AdUnit(String unitId) {
        this.unitId = unitId;
    }
}
