package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * a tool to measure the text width
 *
 */
public class TextWidthUtils {
    /**
     * measure the text width with left padding and right padding
     * @param view textview
     * @param text text to measure
     * @return width in pixels, 0 if the view is null or the text is empty
     */
    public static int measureTextWidth(TextView view, String text) {
        if (view == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        // The measured width is truncated before padding is added. For example, 120.7 plus 8 and 8
        // gives 136.
        return (int)view.getPaint()
            .measureText(text) + view.getPaddingLeft() + view.getPaddingRight();
    }
}
