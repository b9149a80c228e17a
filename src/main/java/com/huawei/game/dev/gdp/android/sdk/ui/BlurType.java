package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Enum class BlurType, used for setting blur type
 */
public enum BlurType {
    /**
     * Constant names are used as they stand, and renaming one changes its name() and valueOf()
     * results.
     */
    Blur,
    DarkBlur,
    LightBlur,
    LightBlurWithGray,
}
