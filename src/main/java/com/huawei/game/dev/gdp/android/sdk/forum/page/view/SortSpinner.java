package com.huawei.game.dev.gdp.android.sdk.forum.page.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.ExtendClickListener;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.SectionDetailSpinner;

/**
 * Sort spinner of the sort card: the plate filter's spinner, which also tells its listener each
 * time the player opens the list.
 */
public class SortSpinner extends SectionDetailSpinner {
    public SortSpinner(Context context) {
        super(context);
    }

    public SortSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Told when the sort list is opened.
     */
    public interface SortSpinnerListener extends ExtendClickListener {
    }
}
