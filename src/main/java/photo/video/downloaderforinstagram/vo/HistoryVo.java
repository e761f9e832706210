/*
 * Serializable history row with named columns for title, links, hashtags, type, date and id, plus
 * eight spare int slots and eight spare string slots. Download state and file name have no fields
 * of their own: they are read and written through backInt1 and backStr4. The alias accessors and
 * the spare-slot accessors therefore always see the same value. toString prints only some of the
 * columns.
 */
package photo.video.downloaderforinstagram.vo;

import java.io.Serializable;

public class HistoryVo implements Serializable {
    /**
     * Spare int slots, all starting at 0. backInt1 also serves as the download state; backInt2 to
     * backInt8 have no named alias in this class.
     */
    private int backInt1;
    private int backInt2;
    private int backInt3;
    private int backInt4;
    private int backInt5;
    private int backInt6;
    private int backInt7;
    private int backInt8;
    /**
     * Spare string slots, null until set. backStr4 also serves as the file name.
     */
    private String backStr1;
    private String backStr2;
    private String backStr3;
    private String backStr4;
    private String backStr5;
    private String backStr6;
    private String backStr7;
    private String backStr8;
    private long date;
    private String hashTags;
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String imgUrl;
    private String resLink;
    private String title;
    private int type;
    private String url;
    private String videoUrl;

    public int getBackInt1() {
        return this.backInt1;
    }

    public int getBackInt2() {
        return this.backInt2;
    }

    public int getBackInt3() {
        return this.backInt3;
    }

    public int getBackInt4() {
        return this.backInt4;
    }

    public int getBackInt5() {
        return this.backInt5;
    }

    public int getBackInt6() {
        return this.backInt6;
    }

    public int getBackInt7() {
        return this.backInt7;
    }

    public int getBackInt8() {
        return this.backInt8;
    }

    public String getBackStr1() {
        return this.backStr1;
    }

    public String getBackStr2() {
        return this.backStr2;
    }

    public String getBackStr3() {
        return this.backStr3;
    }

    public String getBackStr4() {
        return this.backStr4;
    }

    public String getBackStr5() {
        return this.backStr5;
    }

    public String getBackStr6() {
        return this.backStr6;
    }

    public String getBackStr7() {
        return this.backStr7;
    }

    public String getBackStr8() {
        return this.backStr8;
    }

    public long getDate() {
        return this.date;
    }

    // The download state is stored in the first spare int column.
    public int getDownloadState() {
        return getBackInt1();
    }

    // The file name is stored in the fourth spare string column.
    public String getFileName() {
        return getBackStr4();
    }

    public String getHashTags() {
        return this.hashTags;
    }

    public int getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getResLink() {
        return this.resLink;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Also changes what getDownloadState returns, because both use this slot.
     */
    public void setBackInt1(int backInt1) {
        this.backInt1 = backInt1;
    }

    public void setBackInt2(int backInt2) {
        this.backInt2 = backInt2;
    }

    public void setBackInt3(int backInt3) {
        this.backInt3 = backInt3;
    }

    public void setBackInt4(int backInt4) {
        this.backInt4 = backInt4;
    }

    public void setBackInt5(int backInt5) {
        this.backInt5 = backInt5;
    }

    public void setBackInt6(int backInt6) {
        this.backInt6 = backInt6;
    }

    public void setBackInt7(int backInt7) {
        this.backInt7 = backInt7;
    }

    public void setBackInt8(int backInt8) {
        this.backInt8 = backInt8;
    }

    public void setBackStr1(String backStr1) {
        this.backStr1 = backStr1;
    }

    public void setBackStr2(String backStr2) {
        this.backStr2 = backStr2;
    }

    public void setBackStr3(String backStr3) {
        this.backStr3 = backStr3;
    }

    /**
     * Also changes what getFileName returns, because both use this slot.
     */
    public void setBackStr4(String backStr4) {
        this.backStr4 = backStr4;
    }

    public void setBackStr5(String backStr5) {
        this.backStr5 = backStr5;
    }

    public void setBackStr6(String backStr6) {
        this.backStr6 = backStr6;
    }

    public void setBackStr7(String backStr7) {
        this.backStr7 = backStr7;
    }

    public void setBackStr8(String backStr8) {
        this.backStr8 = backStr8;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Writes straight into backInt1 and replaces any value kept there. For example,
     * setDownloadState(2) makes getBackInt1() return 2.
     */
    public void setDownloadState(int downloadState) {
        setBackInt1(downloadState);
    }

    /**
     * Writes straight into backStr4, so setFileName(null) makes both getFileName and getBackStr4
     * return null.
     */
    public void setFileName(String fileName) {
        setBackStr4(fileName);
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Covers title, imgUrl, videoUrl, type and date only, and null strings print as null. For
        // example, title "a", imgUrl null, videoUrl "v", type 1 and date 5 give
        // HistoryVo{title='a', imgUrl='null', videoUrl='v', type=1, date=5}.
        StringBuilder builder = new StringBuilder("HistoryVo{title='");
        builder.append(this.title).append('\'').append(", imgUrl='");
        builder.append(this.imgUrl).append('\'').append(", videoUrl='");
        builder.append(this.videoUrl).append('\'').append(", type=");
        builder.append(this.type);
        builder.append(", date=");
        builder.append(this.date);
        builder.append('}');
        return builder.toString();
    }
}
