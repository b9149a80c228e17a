package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Touch feedback of title bar buttons.
 */
public final class ViewUtils2 {
    private ViewUtils2() {
    }

    /**
     * Gives the button the theme's borderless ripple as its pressed feedback.
     *
     * @param view button layout
     */
    public static void applyStyle(View view) {
        if (view == null) {
            return;
        }
        TypedArray attrs = view.getContext().obtainStyledAttributes(
            new int[] {android.R.attr.selectableItemBackgroundBorderless});
        try {
            view.setBackground(attrs.getDrawable(0));
        } finally {
            attrs.recycle();
        }
        view.setClickable(true);
    }

    public static void setClickableFeedback(View view) {
        applyStyle(view);
    }
}
