package com.huawei.game.dev.gdp.android.sdk.media.api;

import java.io.Serializable;

/**
 * A picture to preview: its full-size URL, a thumbnail shown while it loads, and its size in
 * pixels (0 when unknown).
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 4137622045913528417L;

    private String imgUrl;

    private String thumbnail;

    private int width;

    private int height;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
