package app.ui4;

/**
 * Plain holder with no defaults, so every field starts as null.
 */
public class DownloadInfo {
    public String packageName;
    public String progress;
    public String title;
    public String itemId;
}
