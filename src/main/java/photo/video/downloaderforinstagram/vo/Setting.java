/*
 * Model for one settings row: a title resource id, an icon drawable id, a subtitle, two switch
 * flags and two price strings. Booleans start false, ids start at 0, prices start null and the
 * subtitle starts as "".
 */
package photo.video.downloaderforinstagram.vo;

public class Setting {
    private boolean hasIab;
    /**
     * Stored and read separately from isSwitch; nothing in this class ties the two flags together.
     */
    private boolean hasSwitch;
    private int iconDrawableId;
    private boolean isSwitch;
    /**
     * oldPrice and price stay null until set, unlike subTitle, which starts as "".
     */
    private String oldPrice;
    private String price;
    private String subTitle = "";
    private int titleId;

    public int getIconDrawableId() {
        return this.iconDrawableId;
    }

    public String getOldPrice() {
        return this.oldPrice;
    }

    public String getPrice() {
        return this.price;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getTitleId() {
        return this.titleId;
    }

    public boolean isHasIab() {
        return this.hasIab;
    }

    public boolean isHasSwitch() {
        return this.hasSwitch;
    }

    public boolean isSwitch() {
        return this.isSwitch;
    }

    public void setHasIab(boolean hasIab) {
        this.hasIab = hasIab;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
