/*
 * Wraps a ViewPager2 as a tab content pager that is driven by the default adapter. Construction
 * forces the pager to match its parent. The first pager built also registers a ViewPager2 exposure
 * interceptor on the engine's card exposure service, when that service is the built-in
 * implementation. Page change listeners are wrapped in ViewPager2 callbacks and mapped, so they
 * can be unregistered one by one or all at once. Fractional scrolling and orientation changes
 * reach into the pager's first child, which must be a RecyclerView with a LinearLayoutManager;
 * otherwise they do nothing.
 */
package com.huawei.page.tabcontent.view;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.services.exposure.CardExposureService;
import com.huawei.flexiblelayout.services.exposure.impl.CardExposureServiceImpl;
import com.huawei.page.tabcontent.adapter.DefaultTabContentAdapter;

import java.util.Map;

/**
 * The default tab content pager, backed by a ViewPager2.
 */
public final class DefaultTabContentPager extends TabContentPager<ViewPager2, DefaultTabContentAdapter> {

    private DefaultTabContentAdapter adapter;

    /**
     * Keyed by the caller's listener so removal finds the exact callback that was registered with
     * the pager.
     */
    private Map<OnPageChangeListener, ViewPager2.OnPageChangeCallback> listenerMap = new ArrayMap<>();

    public DefaultTabContentPager(ViewPager2 pager) {
        super(pager.getContext(), pager);
        applyMatchParent(pager);
        ensureExposureInterceptor(pager.getContext());
    }

    private static void ensureExposureInterceptor(Context context) {
        // A static flag limits registration to the first pager created; later pagers skip it.
        if (interceptorRegistered) {
            return;
        }
        interceptorRegistered = true;
        registerExposureInterceptor(context);
    }

    /**
     * Unlike the adapter's item views, the pager gets setLayoutParams in both branches, so edited
     * existing params are also reapplied and trigger a new layout.
     */
    private void applyMatchParent(ViewPager2 pager) {
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        pager.setLayoutParams(layoutParams);
    }

    @Override
    public void addPageChangeListener(OnPageChangeListener pageChangeListener) {
        PageChangeImpl pageChange = new PageChangeImpl(pageChangeListener);
        this.mPager.registerOnPageChangeCallback(pageChange);
        listenerMap.put(pageChangeListener, pageChange);
    }

    @Override
    public void clearPageChangeListeners() {
        // Every wrapper in the map is unregistered before the map is emptied, so no callback added
        // through this class stays on the pager.
        for (ViewPager2.OnPageChangeCallback call : listenerMap.values()) {
            mPager.unregisterOnPageChangeCallback(call);
        }
        listenerMap.clear();
    }

    @Override
    public DefaultTabContentAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    @Override
    public ViewGroup getView() {
        return mPager;
    }

    @Override
    public void removePageChangeListener(OnPageChangeListener pageChangeListener) {
        mPager.unregisterOnPageChangeCallback(listenerMap.remove(pageChangeListener));
    }

    @Override
    public void scrollTo(int position, float positionOffset, int positionOffsetPixels) {
        // The ViewPager2's pages live in a RecyclerView expected at child index 0; scrolling its
        // layout manager directly allows a fraction of a page, which setCurrentItem cannot.
        View scrollView = getView().getChildAt(0);
        if (scrollView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) scrollView).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Page size follows the scroll axis. For a horizontal pager 1080 pixels wide,
                // position 3 with offset 0.25 scrolls to item 3 with offset -270, so item 3 starts
                // 270 pixels before the leading edge.
                int pageSize = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL
                        ? getView().getHeight() : getView().getWidth();
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(position, -(int) (pageSize * positionOffset));
            }
        }
    }

    @Override
    public void setAdapter(DefaultTabContentAdapter contentAdapter) {
        // A null adapter is rejected with IllegalArgumentException; unMountData is the way to
        // detach one.
        if (contentAdapter == null) {
            throw new IllegalArgumentException("bindData failed, contentAdapter is null");
        }
        this.adapter = contentAdapter;
        mPager.setAdapter(contentAdapter);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        mPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setOrientation(String orientation) {
        // Has no effect unless the first child is a RecyclerView whose layout manager is a
        // LinearLayoutManager.
        View scrollView = getView().getChildAt(0);
        if (scrollView instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) scrollView).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).setOrientation(parseOrientation(orientation));
            }
        }
    }

    @Override
    public void setSupportLoop(boolean toLoop) {

    }

    @Override
    public void unMountData() {
        // Only the pager is detached; the adapter field keeps the last adapter, so getAdapter
        // still returns it.
        mPager.setAdapter(null);
    }

    private int parseOrientation(String orientation) {
        // Only the exact lowercase string vertical selects vertical; any other value falls back to
        // horizontal, and a null orientation throws NullPointerException from contentEquals.
        if ("vertical".contentEquals(orientation)) {
            return LinearLayoutManager.VERTICAL;
        }
        return LinearLayoutManager.HORIZONTAL;
    }

    /**
     * Passes all three ViewPager2 callbacks through unchanged, so state values are ViewPager2's 0,
     * 1 and 2, which match the SCROLL_STATE constants of TabContentPager.
     */
    private static class PageChangeImpl extends ViewPager2.OnPageChangeCallback {
        private OnPageChangeListener listener;

        public PageChangeImpl(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    /**
     * Static, so it is shared by every pager in the process and is never reset in this class.
     */
    private static boolean interceptorRegistered = false;

    private static void registerExposureInterceptor(Context context) {
        CardExposureService service
                = FLEngine.getInstance(context).getService(CardExposureService.class);
        // The interceptor is added only to the built-in implementation; any other service type is
        // left unchanged.
        if (service instanceof CardExposureServiceImpl) {
            ((CardExposureServiceImpl) service).getExposureTaskBuilder()
                    .addInterceptor(new ViewPager2ExposureInterceptor());
        }
    }
}
