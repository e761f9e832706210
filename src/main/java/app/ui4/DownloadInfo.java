package app.ui4;

/**
 * Plain holder with no defaults, so every field starts as null.
 */
public class DownloadInfo {
    public String name;
    public String url;
    public String hashTag;
    public String filePath;
}
