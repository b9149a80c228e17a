// Stand-in for the uikit HwViewPager's pager adapter (outside library, not served).
package com.huawei.uikit.hwviewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The uikit pager adapter: a() is the page count, a(ViewGroup, int) makes a page,
 * a(ViewGroup, int, Object) drops one, a(View, Object) matches a view to its page, a(Object) gives
 * a page's new position, and b() reports a data change.
 */
public abstract class c extends PagerAdapter {
    public abstract int a();

    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method a(ViewGroup, int) was not overridden");
    }

    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method a(ViewGroup, int, Object) was not overridden");
    }

    public abstract boolean a(View view, Object object);

    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }
}
