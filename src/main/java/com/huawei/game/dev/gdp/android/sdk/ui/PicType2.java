package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Kind of image to decode: a still image, or an animated GIF.
 */
public enum PicType2 {
    PIC_TYPE_IMG,
    PIC_TYPE_GIF
}
