/*
 * Holds an audio item's name and album id, and turns the id into a content URI for that album's
 * art.
 */
package photo.video.downloaderforinstagram.vo;

import android.content.ContentUris;
import android.net.Uri;

public class AudioInfo {
    private long albumId;
    private String audioName = "";

    public long getAlbumId() {
        return this.albumId;
    }

    public Uri getAlbumUriById() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), getAlbumId());
    }

    public String getAudioName() {
        return this.audioName;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }
}
