package app.ui4;

/**
 * Plain holder. Flags start false and url starts null.
 */
public class AdInfo {
    public boolean active;
    public boolean loaded;
    public String url;
}
