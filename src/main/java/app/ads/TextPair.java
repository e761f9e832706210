/*
 * Holds a key and a value string, stored as given with no checks.
 */
package app.ads;

public class TextPair {
    public String key;
    public String value;

    public TextPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
