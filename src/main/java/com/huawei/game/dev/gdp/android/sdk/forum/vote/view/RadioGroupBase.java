/*
 * Flows children into rows. onMeasure runs through the wrapping to size the group from its widest
 * row and the sum of its row heights; onLayout repeats the same wrap decisions to place each
 * child, mirroring x in RTL. Both passes skip GONE children and count a child's margins in its
 * width and height. The layout-params overrides give every child MarginLayoutParams, the type both
 * passes cast to.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right (right to left in RTL), starting a new row when the
 * next child does not fit. Children are horizontalSpacing apart; their margins are kept.
 */
public class RadioGroupBase extends ViewGroup {
    /**
     * Gap between two children of a row, in pixels.
     */
    protected int horizontalSpacing;

    public RadioGroupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row limit is the width spec's size less the horizontal padding; with an UNSPECIFIED
        // spec the limit is ignored and every child goes into one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The first child of a row adds no spacing; for example, rowWidth 100, spacing 8 and a
            // child of 50 need 158.
            int needed = rowWidth == 0 ? childWidth : rowWidth + horizontalSpacing + childWidth;
            // A child wraps only when the row already holds something, so a child wider than
            // maxWidth is still placed, alone on its own row.
            if (!unbounded && rowWidth > 0 && needed > maxWidth) {
                // Closing a row records its width and adds its height before the child opens the
                // next row.
                usedWidth = Math.max(usedWidth, rowWidth);
                height += rowHeight;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so it is counted here; with no visible
        // children the width and height are just the padding.
        usedWidth = Math.max(usedWidth, rowWidth);
        height += rowHeight;
        // resolveSize keeps the content size within an AT_MOST limit and gives way to an EXACTLY
        // size.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit here comes from the laid-out width, not from the measure spec.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Same wrap test as onMeasure but with no unbounded case; x is the running row width,
            // without padding.
            if (x > 0 && x + horizontalSpacing + childWidth > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            } else if (x > 0) {
                x += horizontalSpacing;
            }
            // In RTL the same offset x is counted from the right padding edge, so the first child
            // sits at the right. For example, width 300, paddingRight 10, x 0 and a child 50 wide
            // with margins of 5 give left 235, so the right margin ends at 290.
            int left = rtl ? r - l - getPaddingRight() - x - childWidth + params.leftMargin
                : getPaddingLeft() + x + params.leftMargin;
            int top = y + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        // Anything else is turned into MarginLayoutParams by the overrides above, because both
        // passes cast to that type.
        return params instanceof MarginLayoutParams;
    }
}
