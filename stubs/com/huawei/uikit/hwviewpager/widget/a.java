// Stand-in for the uikit HwViewPager's fragment pager adapter (outside library, not served).
package com.huawei.uikit.hwviewpager.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A pager adapter whose pages are fragments: c(int) makes the fragment of a position, which is
 * added to the pager through the FragmentManager and removed when its page leaves the offscreen
 * range.
 */
public abstract class a extends c {
    private final FragmentManager fragmentManager;

    public a(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment c(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = c(position);
            fragmentManager.beginTransaction().add(container.getId(), fragment, name).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
