package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tool of the publish screen's bottom bar (image, emoji, vote). A disabled tool is greyed out
 * and ignores taps.
 */
public class PostToolbar extends LinearLayout {
    private static final float DISABLED_ALPHA = 0.38f;

    public PostToolbar(Context context) {
        super(context);
    }

    public PostToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否禁用
     *
     * @param disable true to grey the tool out
     */
    public void setDisable(boolean disable) {
        setEnabled(!disable);
        setClickable(!disable);
        setAlpha(disable ? DISABLED_ALPHA : 1f);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(!disable);
        }
    }
}
