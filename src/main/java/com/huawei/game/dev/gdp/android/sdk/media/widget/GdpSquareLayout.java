/*
 * RelativeLayout that measures itself as a square, then passes exact square specs to
 * RelativeLayout's own measuring so its children are laid out inside that square. The rule for
 * choosing the side comes from an integer XML attribute read in the constructors, and onMeasure
 * applies it on every layout pass.
 */
package com.huawei.game.dev.gdp.android.sdk.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

public class GdpSquareLayout extends RelativeLayout {
    /**
     * Stays 0 (follow height) with the context-only constructor. It becomes 1 (follow width) when
     * attributes are given but this attribute is missing.
     */
    private int squareMode;

    public GdpSquareLayout(Context context) {
        super(context);
    }

    public GdpSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public GdpSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * A failure while reading is only logged and leaves squareMode as it was. The TypedArray is
     * recycled in finally, so it is released even on failure.
     */
    private void readAttributes(AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray array = null;
        try {
            array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.GdpSquareLayout);
            squareMode = array.getInteger(R.styleable.GdpSquareLayout_square_attr, 1);
        } catch (Exception e) {
            Logger.warn("SquareLayout", "init error");
        } finally {
            if (null != array) {
                array.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST but 0
        // for UNSPECIFIED, so an unconstrained side is clamped to 0 below.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();
        if (measuredWidth >= layoutWidth) {
            measuredWidth = layoutWidth;
        }
        if (measuredHeight >= layoutHeight) {
            measuredHeight = layoutHeight;
        }
        // 0: follow height, 1: follow width, 2: larger side, 3: smaller side
        switch (squareMode) {
            case 1:
                measuredHeight = measuredWidth;
                break;
            case 0:
                measuredWidth = measuredHeight;
                break;
            case 2:
                if (measuredWidth > measuredHeight) {
                    measuredHeight = measuredWidth;
                } else {
                    measuredWidth = measuredHeight;
                }
                break;
            case 3:
                if (measuredWidth < measuredHeight) {
                    measuredHeight = measuredWidth;
                } else {
                    measuredWidth = measuredHeight;
                }
                break;
            default:
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }
}
