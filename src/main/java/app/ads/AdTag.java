/*
 * Wraps a single tag string, stored as given with no checks.
 */
package app.ads;

public class AdTag {
    public String tag;

    public AdTag(String tag) {
        this.tag = tag;
    }
}
