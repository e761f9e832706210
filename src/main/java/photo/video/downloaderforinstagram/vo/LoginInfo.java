/*
 * Serializable record of a logged-in account's username, full name, profile URL and download-type
 * string. Each starts as "" and the setters store whatever they are given, null included.
 */
package photo.video.downloaderforinstagram.vo;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Kept as a plain string; this class checks no particular values.
     */
    private String downloadType = "";
    private String fullname = "";
    private String profileUrl = "";
    private String username = "";

    public String getDownloadType() {
        return this.downloadType;
    }

    public String getFullname() {
        return this.fullname;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public String getUsername() {
        return this.username;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
