/*
 * Connects a tab content pager to the flexible layout. Mounting with a layout builds an adapter
 * over that layout's data source and registers a change observer on it. Mounting with null
 * unmounts the pager's data and removes that observer. Data change requests from the layout are
 * forwarded to the adapter as a full refresh. The pager and adapter builder are fixed at
 * construction, while the layout and observer change with each mount.
 */
package com.huawei.page.tabcontent.view.impl;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.page.tabcontent.adapter.AdapterBuilder;
import com.huawei.page.tabcontent.adapter.DataChangedObserver;
import com.huawei.page.tabcontent.adapter.TabContentAdapter;
import com.huawei.page.tabcontent.view.TabContentPager;

import java.lang.ref.WeakReference;

public class TabContentPagerLayout implements LayoutView {

    private static final String logTag = "TabContentPagerLayout";

    private FLayout layout;
    private final TabContentPager pager;
    private final AdapterBuilder adapterBuilder;
    /**
     * Set on each mount that produces an adapter; detach removes this same instance from the
     * pager's current adapter.
     */
    private DataChangedObserverImpl observer;

    public TabContentPagerLayout(TabContentPager pager, AdapterBuilder adapterBuilder) {
        this.pager = pager;
        this.adapterBuilder = adapterBuilder;
    }

    @Override
    public ScrollDirection getScrollDirection() {
        return ScrollDirection.HORIZONTAL;
    }

    @Override
    public View getView() {
        return pager.getView();
    }

    @Override
    public void mount(FLayout fLayout) {
        // A null layout is the unmount signal, and detach runs before the field is cleared.
        if (fLayout == null) {
            detach();
            layout = null;
        } else {
            layout = fLayout;
            // With no data source the layout is still stored, but no adapter is built and no
            // observer is registered.
            if (pager != null && layout.getDataSource() != null) {
                pager.setAdapter(adapterBuilder.newAdapter(pager.getContext(), layout.getDataSource()));
                // The adapter is read back from the pager rather than taken from the builder call,
                // so the observer goes onto whatever adapter the pager actually holds.
                TabContentAdapter adapter = pager.getAdapter();
                if (adapter != null) {
                    observer = new DataChangedObserverImpl(this);
                    adapter.addDataChangedObserver(observer);
                }
            }
        }
    }

    @Override
    public void onDataSourceChanged() {
        requestDataChanged(null);
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest flDataRange) {
        // The request's range is ignored, so any change refreshes the whole adapter; nothing
        // happens before an adapter is mounted.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.getAdapter().notifyDataChanged();
    }

    private void detach() {
        if (pager == null) {
            return;
        }
        unmountPagerData();
        TabContentAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.removeDataChangedObserver(observer);
        }
    }

    private void unmountPagerData() {
        if (pager == null) {
            return;
        }
        pager.unMountData();
    }

    private static class DataChangedObserverImpl implements DataChangedObserver {

        /**
         * Held weakly so that the adapter's observer list does not keep this layout reachable.
         */
        private WeakReference<TabContentPagerLayout> layoutRef;

        public DataChangedObserverImpl(TabContentPagerLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onChanged() {
            //Do nothing
        }

        @Override
        public void onDestoryed() {
            if (layoutRef == null) {
                Log.w(logTag, "DataChangedObserverImpl onDestoryed error: mPagerLayoutRef == null");
                return;
            }
            TabContentPagerLayout layout = layoutRef.get();
            if (layout == null) {
                Log.w(logTag, "DataChangedObserverImpl onDestoryed error: pagerLayout == null");
                return;
            }
        }
    }
}
