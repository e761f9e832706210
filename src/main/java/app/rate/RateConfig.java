/*
 * Mutable settings shared by the launcher, the star panel and openStore; the flags default to off.
 */
package app.rate;

public class RateConfig {
    public boolean rtlLanguage = false;
    public boolean rtlSupported = false;
    public boolean openStoreOnFiveStars = false;
    public boolean darkTheme = false;

    public String tipMessage = "";
    public String storeUrl = "";
    public String storePackage = "com.android.vending";
}
