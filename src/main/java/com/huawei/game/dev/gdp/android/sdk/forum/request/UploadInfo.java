/*
 * Describes one file for an upload-apply request, copied field by field from an UploadImageData at
 * construction. ForumApplyUploadReq turns it into JSON through toJson.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.request;

import com.huawei.game.dev.gdp.android.sdk.annotation.DataSecurity;
import com.huawei.game.dev.gdp.android.sdk.annotation.Param;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.ui.UploadType;

/**
 * 上传的data布局
 *
 */
public class UploadInfo extends BaseBean {
    private static final int VIDE_TYPE_ORIGINAL = 1;

    private static final int IMAGE_TYPE_ORIGINAL = 0;

    private static final String WIDTH_HEIGHT_TAG = "_";

    /**
     * 唯一ID
     */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String uploadId;

    /**
     * 文件名
     */
    @Param
    @DataSecurity(security = SecurityLevel.PRIVACY)
    private String fileName;

    @Param
    private String fileMd5;

    @Param
    private String fileSha256;

    /**
     * Copied as is; stays 0 if the image's length was never set.
     */
    @Param
    private long fileLength;

    /**
     * 文件扩展名
     */
    @Param
    private String extension;

    /**
     * 0表示图片，1表示视频
     */
    @Param
    private int fileType;

    @Param
    private String fileWidthHeight;

    public UploadInfo(UploadImageData uploadImageData, UploadType uploadType) {
        // The image's uuid serves as both upload id and file name, so both are null for an image
        // built from a server id.
        this.uploadId = uploadImageData.getUuid();
        this.fileName = uploadImageData.getUuid();
        this.fileMd5 = uploadImageData.getHashMD5();
        this.fileSha256 = uploadImageData.getHashSha256();
        this.fileLength = uploadImageData.getFileLength();
        this.extension = uploadImageData.getExtension();
        // Any UploadType other than UPLOAD_IMAGE is sent as 1.
        this.fileType = (uploadType == UploadType.UPLOAD_IMAGE) ? IMAGE_TYPE_ORIGINAL : VIDE_TYPE_ORIGINAL;
        // Width 640 and height 480 give "640_480".
        this.fileWidthHeight = uploadImageData.getWidth() + WIDTH_HEIGHT_TAG + uploadImageData.getHeight();
    }
}
