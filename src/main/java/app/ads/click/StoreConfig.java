/*
 * Holds the package name of an app that an in-house ad promotes.
 */
package app.ads.click;

/**
 * Where an in-house ad leads in the store.
 */
public class StoreConfig {

    /** The advertised app's package. */
    public static class StoreInfo {
        public String packageName;

        public StoreInfo(String packageName) {
            this.packageName = packageName;
        }
    }
}
