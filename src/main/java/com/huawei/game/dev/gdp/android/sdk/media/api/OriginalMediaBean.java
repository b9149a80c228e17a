package com.huawei.game.dev.gdp.android.sdk.media.api;

import java.io.Serializable;

/**
 * A picture or video on the device, as the media store lists it: the fields are its columns
 * (_id, _size, _data, mime_type, width, height, orientation), each with a trailing "_".
 */
public class OriginalMediaBean implements Serializable {
    private static final long serialVersionUID = -1829517355416826427L;

    /**
     * Media store id.
     */
    public int _id_;

    /**
     * File size in bytes.
     */
    public long _size_;

    /**
     * Absolute file path.
     */
    public String _data_;

    public String mime_type_;

    public int width_;

    public int height_;

    /**
     * Rotation in degrees.
     */
    public int orientation_;

    public int get_id_() {
        return _id_;
    }

    public long get_size_() {
        return _size_;
    }

    public String get_data_() {
        return _data_;
    }

    public String getMime_type_() {
        return mime_type_;
    }

    public int getWidth_() {
        return width_;
    }

    public int getHeight_() {
        return height_;
    }

    public int getOrientation_() {
        return orientation_;
    }
}
