/*
 * Parcelable record of a media file's path, timestamp, title, size and pixel dimensions, written
 * and read in one fixed field order so it can travel through Intents and Bundles.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItem implements Parcelable {
    public String path;
    public long timestamp;
    public String title;
    public long size;

    /**
     * Stays -1 unless assigned or restored from a parcel.
     */
    public int width = -1;
    public int height = -1;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * and corrupts every later field.
     */
    public MediaItem(Parcel parcel, MediaItemCreator creator) {
        this.path = parcel.readString();
        this.timestamp = parcel.readLong();
        this.title = parcel.readString();
        this.size = parcel.readLong();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    public MediaItem() {
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new MediaItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeLong(this.timestamp);
        dest.writeString(this.title);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
