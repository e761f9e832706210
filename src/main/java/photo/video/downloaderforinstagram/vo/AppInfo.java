/*
 * Plain holder for an app's package name, title and subtitle. Both constructors go through the
 * setters, and the two-argument form stores an empty subtitle.
 */
package photo.video.downloaderforinstagram.vo;

public class AppInfo {
    /**
     * The "" defaults are always overwritten by a constructor, so a null argument still leaves a
     * null field.
     */
    private String packageName = "";
    private String subTitle = "";
    private String title = "";

    public AppInfo(String packageName, String title, String subTitle) {
        setPackageName(packageName);
        setTitle(title);
        setSubTitle(subTitle);
    }

    /**
     * Same as the three-argument constructor with "" as the subtitle, so getSubTitle returns ""
     * rather than null.
     */
    public AppInfo(String packageName, String title) {
        setPackageName(packageName);
        setTitle(title);
        setSubTitle("");
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
