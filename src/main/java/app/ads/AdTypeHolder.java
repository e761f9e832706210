/*
 * Keeps one process-wide ad type number in a static field, which starts at -1.
 */
package app.ads;

public class AdTypeHolder {
    public static int currentAdType = -1;
}
