/*
 * Mutable record that pairs a name with a count and a timestamp, all set by the constructor.
 */
package app.config;

public class CacheEntry {
    public String name;
    public int count;
    public long timestamp;

    public CacheEntry(String name, int count, long timestamp) {
        this.name = name;
        this.count = count;
        this.timestamp = timestamp;
    }
}
