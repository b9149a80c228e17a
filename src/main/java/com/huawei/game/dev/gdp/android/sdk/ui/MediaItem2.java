/*
 * Parcelable media entry that is ordered and compared only by sortOrder. Items sort in ascending
 * sortOrder, and two items with the same sortOrder are equal and share a hash code whatever their
 * type or media. The media bean travels through the parcel as a Serializable.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

/**
 * MediaItem2  bean
 *
 */
public class MediaItem2 implements Parcelable, Comparable<MediaItem2> {
    /**
     * sort order
     */
    public int sortOrder = 1;

    /**
     * media type
     */
    public String mediaType = "image";

    /**
     * media bean
     */
    public com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean media;

    public MediaItem2() {
    }

    public static final Creator<MediaItem2> CREATOR = new Creator<MediaItem2>() {
        @Override
        public MediaItem2 createFromParcel(Parcel source) {
            return new MediaItem2(source);
        }

        @Override
        public MediaItem2[] newArray(int size) {
            return new MediaItem2[size];
        }
    };

    /**
     * Fields are read in the same order writeToParcel writes them (int, string, serializable), so
     * the field defaults are overwritten.
     */
    public MediaItem2(Parcel in) {
        sortOrder = in.readInt();
        mediaType = in.readString();
        media = (OriginalMediaBean) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Only sortOrder is compared, which matches hashCode.
        if (obj instanceof MediaItem2) {
            MediaItem2 item = (MediaItem2) obj;
            if (this.sortOrder == item.sortOrder) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return sortOrder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortOrder);
        dest.writeString(mediaType);
        dest.writeSerializable(media);
    }

    /**
     * The result is negative when this item's sortOrder is smaller, so sorting puts lower values
     * first; for example, 2 against 5 gives -3.
     */
    @Override
    public int compareTo(MediaItem2 o) {
        return sortOrder - o.sortOrder;
    }
}
