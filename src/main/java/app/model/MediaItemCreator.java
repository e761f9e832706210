/*
 * Parcelable creator that rebuilds MediaItem objects from a parcel and allocates MediaItem arrays
 * for the framework.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new MediaItem(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new MediaItem[size];
    }
}
