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
     * 设置是否禁用. The publish screen passes whether the tool may be used (false while a post is
     * sent, while the title has the focus, or when the post holds all it may).
     *
     * @param usable false to grey the tool out
     */
    public void setDisable(boolean usable) {
        setEnabled(usable);
        setClickable(usable);
        setAlpha(usable ? 1f : DISABLED_ALPHA);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(usable);
        }
    }
}
