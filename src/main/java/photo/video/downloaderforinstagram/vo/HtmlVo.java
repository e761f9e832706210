/*
 * Collects the fields parsed for one post and derives a post type and local save paths from them.
 * The path methods pass the URL, fileName and beginDir to ShareUtils, and return "" when the
 * matching URL is empty.
 */
package photo.video.downloaderforinstagram.vo;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.download.parse.ShareUtils;
import app.download.parse.StoragePaths;

public class HtmlVo {
    public String beginDir = "";
    public String fileName;
    public String fullname;
    public String hashTag;
    public String imageUrl;
    public ArrayList<Note> noteArray = new ArrayList<>();
    public int parseType = 0;
    public String profile_pic_url;
    public String resLink;
    public String title;
    public String url;
    public String username;
    public String videoUrl;

    /**
     * Ignores beginDir and returns the current download directory with a trailing "/".
     */
    public String getBeginDirPath(Context context) {
        return StoragePaths.getDownloadDir(context, false) + "/";
    }

    public String getImagePath(Context context) {
        if (TextUtils.isEmpty(this.imageUrl)) {
            return "";
        }
        // Only a plain image post uses its own file name; others get a generated one.
        return ShareUtils.buildImagePath(context, this.imageUrl, getType() == 0 ? this.fileName : "", this.beginDir);
    }

    // 8 = multi-item post, 1 = video, 0 = image
    public int getType() {
        // A non-empty note list wins over a video URL, so two notes plus a videoUrl still give 8.
        // The null check covers the public field being set to null.
        if (this.noteArray != null && this.noteArray.size() != 0) {
            return 8;
        }
        return !TextUtils.isEmpty(this.videoUrl) ? 1 : 0;
    }

    public String getVideoPath(Context context) {
        if (TextUtils.isEmpty(this.videoUrl)) {
            return "";
        }
        // Unlike getImagePath, this passes the post's fileName whatever the type.
        return ShareUtils.buildVideoPath(context, this.videoUrl, this.fileName, this.beginDir);
    }
}
