/*
 * One image or video item of a multi-item post, Serializable so it can be stored in FileInfo's
 * note list. It is filled in one of two ways: parseJsonFromHtml reads a page's item JSON, and
 * parseJsonFromDb reads the object that toJsonObj writes, so that round trip restores all five
 * fields. ShareUtils builds the save paths from the URL, fileName and beginDir.
 */
package photo.video.downloaderforinstagram.vo;

import android.content.Context;

import java.io.Serializable;

import app.download.parse.ShareUtils;
import app.download.parse.StoragePaths;

import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Serializable {
    private String beginDir = "";
    private String fileName = "";
    private String imageUrl = "";
    private boolean isVideo;
    private String videoUrl = "";

    public String getBeginDir() {
        return this.beginDir;
    }

    /**
     * Ignores the stored beginDir and returns the current download directory plus "/".
     * parseJsonFromHtml copies this value into beginDir.
     */
    public String getBeginDirPath(Context context) {
        return StoragePaths.getDownloadDir(context, false) + "/";
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getImagePath(Context context) {
        if (!isVideo()) {
            return ShareUtils.buildImagePath(context, getImageUrl(), getFileName(), getBeginDir());
        }
        // A video's preview image does not reuse the video's file name.
        return ShareUtils.buildImagePath(context, getImageUrl(), "", getBeginDir());
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getVideoPath(Context context) {
        return ShareUtils.buildVideoPath(context, getVideoUrl(), getFileName(), getBeginDir());
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void parseJsonFromDb(JSONObject json) {
        setImageUrl(json.optString("image_url", ""));
        setVideo(json.optBoolean("is_video", false));
        setVideoUrl(json.optString("video_url", ""));
        setFileName(json.optString("file_name", ""));
        setBeginDir(json.optString("begin_dir", ""));
    }

    /**
     * Takes the image URL from display_url, and reads video_url only when is_video is true, so an
     * image item keeps its existing videoUrl ("" on a new object). fileName is not set here, so a
     * newly parsed item keeps "".
     */
    public void parseJsonFromHtml(Context context, JSONObject json) {
        setImageUrl(json.optString("display_url", ""));
        setVideo(json.optBoolean("is_video", false));
        if (isVideo()) {
            setVideoUrl(json.optString("video_url", ""));
        }
        setBeginDir(getBeginDirPath(context));
    }

    public void setBeginDir(String beginDir) {
        this.beginDir = beginDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Writes the same five keys that parseJsonFromDb reads, so the two must change together when a
     * field is added.
     */
    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            json.put("image_url", getImageUrl());
            json.put("is_video", isVideo());
            json.put("video_url", getVideoUrl());
            json.put("file_name", getFileName());
            json.put("begin_dir", getBeginDir());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
