/*
 * Holds one image's id, URLs and a combined size string read from JSON. Both size getters split
 * that string on an underscore and parse it again on every call: the first part is the width and
 * the second is the height.
 */
package com.huawei.game.dev.gdp.android.sdk.imageloader.bean;

import android.text.TextUtils;

import com.huawei.flrequest.impl.bean.JsonBean;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.io.Serializable;

/**
 * 图片信息
 *
 */
public class ImageInfo extends JsonBean implements Serializable {
    private static final long serialVersionUID = 6203407664835719758L;
    private static final String TAG = "ImageInfo";

    private static final String IMG_INFO_SPLIT = "_";

    /**
     * 图片id
     */
    private long fileId;

    private String fileUrl;

    private String fileWidthHeight;

    private String compressFileUrl;

    public String getCompressFileUrl() {
        return compressFileUrl;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns 0 when the string is empty, does not split into exactly two parts, or has a second
     * part that is not an integer. For example, "720_1280" gives 1280, while "720", "720_" and
     * "720_x" give 0.
     */
    public int getImgHeight() {
        int imgHeight = 0;
        if (!TextUtils.isEmpty(fileWidthHeight)) {
            String[] strings = fileWidthHeight.split(IMG_INFO_SPLIT);
            try {
                if (strings.length == 2) {
                    imgHeight = Integer.parseInt(strings[1]);
                }

            } catch (Exception e) {
                Logger.error(TAG, "getImgHeight e", e);
            }
        }
        return imgHeight;
    }

    /**
     * Parses the first part with the same rules as the height getter, so "720_1280" gives 720.
     */
    public int getImgWidth() {
        int imgWidth = 0;
        if (!TextUtils.isEmpty(fileWidthHeight)) {
            String[] strings = fileWidthHeight.split(IMG_INFO_SPLIT);
            try {
                if (strings.length == 2) {
                    imgWidth = Integer.parseInt(strings[0]);
                }

            } catch (Exception e) {
                Logger.error(TAG, "getImgWidth e", e);
            }
        }
        return imgWidth;
    }
}
