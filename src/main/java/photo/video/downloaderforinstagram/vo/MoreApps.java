/*
 * One entry in a list of other apps: package name, icon link, title, description and button text
 * are filled from JSON, and a drawable id can be set only through its setter.
 */
package photo.video.downloaderforinstagram.vo;

import org.json.JSONObject;

public class MoreApps {
    private String btn;
    private String des;
    private int iconDrawableId;
    private String iconLink;
    private String packageName;
    private String title;

    public String getBtn() {
        return this.btn;
    }

    public String getDes() {
        return this.des;
    }

    public int getIconDrawableId() {
        return this.iconDrawableId;
    }

    public String getIconLink() {
        return this.iconLink;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Reads package_name, icon_link, title, des and btn, storing "" for any key that is missing.
     * iconDrawableId is left unchanged, which is 0 on a new object.
     */
    public void parseJSONObject(JSONObject json) {
        setPackageName(json.optString("package_name", ""));
        setIconLink(json.optString("icon_link", ""));
        setTitle(json.optString("title", ""));
        setDes(json.optString("des", ""));
        setBtn(json.optString("btn", ""));
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
