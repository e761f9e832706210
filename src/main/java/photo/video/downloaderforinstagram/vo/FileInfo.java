/*
 * Serializable record of one downloadable item: its remote links, local directory, name, path,
 * size, date, type and download state, plus a list of Note entries for posts with several items.
 * Only getDownloadLink, getFileName and getFilePath turn null into "". The other getters return
 * the stored value as it is.
 */
package photo.video.downloaderforinstagram.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class FileInfo implements Serializable {
    private String beginDir = "";
    private long date;
    private String downloadLink = "";
    private int downloadState;
    private String fileName = "";
    private String filePath = "";
    private long fileSize;
    private int fileType;
    private String hashTag = "";
    private String imageLink = "";
    /**
     * Public and changed directly by callers. Note is Serializable, so the list is written out
     * along with the record.
     */
    public ArrayList<Note> noteArray = new ArrayList<>();
    /**
     * Unlike most string fields here, picUrl and username start as null, so their getters can
     * return null until they are set.
     */
    private String picUrl;
    private String resLink = "";
    private String title = "";
    private String username;
    private String videoLink = "";

    public String getBeginDir() {
        return this.beginDir;
    }

    public long getDate() {
        return this.date;
    }

    /**
     * A null passed to setDownloadLink reads back as "".
     */
    public String getDownloadLink() {
        return this.downloadLink == null ? "" : this.downloadLink;
    }

    public int getDownloadState() {
        return this.downloadState;
    }

    /**
     * Null-safe like getDownloadLink, so a name can be joined into a path without a separate null
     * check.
     */
    public String getFileName() {
        return this.fileName == null ? "" : this.fileName;
    }

    public String getFilePath() {
        return this.filePath == null ? "" : this.filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getFileType() {
        return this.fileType;
    }

    public String getHashTag() {
        return this.hashTag;
    }

    public String getImageLink() {
        return this.imageLink;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getResLink() {
        return this.resLink;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVideoLink() {
        return this.videoLink;
    }

    public void setBeginDir(String beginDir) {
        this.beginDir = beginDir;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
