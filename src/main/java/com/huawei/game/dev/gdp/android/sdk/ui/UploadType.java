package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Kind of file uploaded to the forum.
 */
public enum UploadType {
    UPLOAD_IMAGE,
    UPLOAD_VIDEO
}
