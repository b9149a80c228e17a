/*
 * Adds an EditText child with a 12 dp end padding while the parent layout processes it, then
 * restores the child's own end padding afterwards.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.uikit.hwedittext.widget.HwCounterTextLayout;

/**
 * Add a rightEnd padding for the edit text below
 *
 */
public class ForumHwCounterTextLayout extends HwCounterTextLayout {

    public ForumHwCounterTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int originalRightEndPadding = 0;
        // Only EditText children that come with layout params are changed; every other view passes
        // straight through.
        if (child instanceof EditText && params != null) {
            originalRightEndPadding = child.getPaddingEnd();
            // setPaddingRelative keeps start and end correct in right-to-left layouts as well.
            child.setPaddingRelative(
                child.getPaddingStart(), child.getPaddingTop(), ScreenUtils.dpToPx(getContext(), 12),
                child.getPaddingBottom());
        }
        super.addView(child, index, params);
        // Only a positive original padding is restored; an EditText that started with zero end
        // padding keeps the 12 dp.
        if (originalRightEndPadding > 0) {
            child.setPaddingRelative(
                    child.getPaddingStart(), child.getPaddingTop(), originalRightEndPadding,
                    child.getPaddingBottom());
        }
    }
}
