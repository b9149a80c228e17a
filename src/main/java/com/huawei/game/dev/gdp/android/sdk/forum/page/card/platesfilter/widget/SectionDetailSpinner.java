/*
 * Sort spinner used by SectionDetailSubHead: it adds one extra listener that fires after every
 * performClick, which is how the sub head learns that the user opened the list, and it keeps
 * exceptions thrown while measuring from leaving onMeasure by logging them instead.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.uikit.hwspinner.widget.HwSpinner;

/**
 * Customize the spinner to add extend click listener
 *
 */
public class SectionDetailSpinner extends HwSpinner {
    /**
     * Click listener
     */
    private ExtendClickListener extendClickListener = null;
    public SectionDetailSpinner(Context context) {
        super(context);
    }
    public SectionDetailSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionDetailSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Any exception from the base measure is caught and logged, so layout continues rather
            // than crashing.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            Logger.error("SectionDetailSpinner", "onMeasure error");
        }
    }
    @Override
    public boolean performClick() {
        // The base click runs first; its result is returned unchanged after the extra listener is
        // told.
        boolean result = super.performClick();
        if (extendClickListener != null) {
            extendClickListener.onExtendClick();
        }
        return result;
    }

    /**
     * Set extend click listener
     *
     * @param extendClickListener extend click listener
     */
    public void setExtendClick(ExtendClickListener extendClickListener) {
        this.extendClickListener = extendClickListener;
    }
}
