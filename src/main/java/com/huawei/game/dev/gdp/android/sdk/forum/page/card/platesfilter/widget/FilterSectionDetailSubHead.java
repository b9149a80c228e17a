/*
 * Concrete sub head used by the plates filter card: it only chooses the layout, taking the
 * landscape variant when AppContext reports landscape and the portrait one otherwise, while
 * column, sort spinner and theme behavior all come from SectionDetailSubHead.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;

/**
 * Filter sub head view class
 *
 */
public class FilterSectionDetailSubHead extends SectionDetailSubHead {
    public FilterSectionDetailSubHead(Context context) {
        super(context);
    }

    public FilterSectionDetailSubHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSectionDetailSubHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the base constructor through initViews, before this class's fields are set, so it
     * reads only AppContext.
     */
    @Override
    protected int getLayoutId() {
        return AppContext.getInstance().isLandscape() ? R.layout.gdp_activity_pgs_moment_plate_section_detail_subhead_h : R.layout.gdp_activity_pgs_moment_plate_section_detail_subhead;
    }
}
