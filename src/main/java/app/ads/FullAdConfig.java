/*
 * Declares an empty type that BaseFullAd and LoadingDialog hold as their config.
 */
package app.ads;

public class FullAdConfig {
}
