/*
 * Exposes one public static AdsSingleton field, which stays null until assigned.
 */
package app.ads.interstitial;

public class AdsSingleton {

    public static AdsSingleton instance;
}
