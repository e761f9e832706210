/*
 * Receives the true or false outcome of an AdsInitializer.initialize call.
 */
package app.ads.interstitial;

public interface InitCallback {
    public void onResult(boolean result);
}
