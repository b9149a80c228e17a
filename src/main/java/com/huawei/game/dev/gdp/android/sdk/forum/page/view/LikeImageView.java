package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbs-up icon of a list item. Switching to another icon pops it briefly, so a like is seen.
 */
public class LikeImageView extends AppCompatImageView {
    private static final float POP_SCALE = 1.2f;

    private static final long POP_DURATION_MS = 150L;

    private int iconResId;

    public LikeImageView(Context context) {
        super(context);
    }

    public LikeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图标
     *
     * @param resId drawable resource
     */
    public void setIconResource(int resId) {
        boolean changed = iconResId != 0 && iconResId != resId;
        iconResId = resId;
        setImageResource(resId);
        if (changed) {
            animate().scaleX(POP_SCALE).scaleY(POP_SCALE).setDuration(POP_DURATION_MS)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION_MS).start())
                .start();
        }
    }
}
