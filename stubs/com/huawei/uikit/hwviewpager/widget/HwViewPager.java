// Stand-in for the uikit HwViewPager (outside library, not served).
package com.huawei.uikit.hwviewpager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager; its adapters are widget.c (views) and widget.a (fragments). */
public class HwViewPager extends ViewPager {
    public HwViewPager(Context context) {
        super(context);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a page change listener. */
    public void a(e listener, boolean unused) {
        addOnPageChangeListener(listener);
    }

    /** The page change listener the uikit pager takes. */
    public interface e extends ViewPager.OnPageChangeListener {
    }
}
