/*
 * Turns a card adapter into a tab content adapter whose item views each fill the pager. Data
 * change observers registered through the tab interface are wrapped in RecyclerView adapter
 * observers. The wrappers are kept in a map keyed by the caller's observer, so removal unregisters
 * the same wrapper that was registered. notifyDataChanged reaches them through
 * notifyDataSetChanged, which fires each wrapper's onChanged.
 */
package com.huawei.page.tabcontent.adapter;

import android.util.ArrayMap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.flexiblelayout.adapter.ViewHolder;
import com.huawei.flexiblelayout.data.FLDataSource;

import java.util.Map;

public class DefaultTabContentAdapter extends CardAdapter implements TabContentAdapter {
    private static final String TAG = "DefTabDataAdapter";

    private final FLDataSource mDataSource;

    /**
     * Keyed by the caller's observer so that removal can find the exact wrapper that was passed to
     * registerAdapterDataObserver.
     */
    private final Map<DataChangedObserver, RecyclerView.AdapterDataObserver> mObserverMap;

    public DefaultTabContentAdapter(FLDataSource dataSource) {
        super(dataSource);
        // The same data source handed to the base adapter is kept here so getData can return it.
        mDataSource = dataSource;
        mObserverMap = new ArrayMap<>();
    }

    @Override
    public void addDataChangedObserver(DataChangedObserver observer) {
        AdapterDataObserverImpl adapterDataObserver = new AdapterDataObserverImpl(observer);
        mObserverMap.put(observer, adapterDataObserver);
        registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public FLDataSource getData() {
        return mDataSource;
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Each tab page fills the whole pager
        ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();
        // Existing params supplied by the card view are edited in place; when the view has none,
        // new match-parent params are attached.
        if (itemLayoutParams != null) {
            itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            itemLayoutParams
                    = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setLayoutParams(itemLayoutParams);
        }
        return holder;
    }

    @Override
    public void removeDataChangedObserver(DataChangedObserver observer) {
        unregisterAdapterDataObserver(mObserverMap.remove(observer));
    }

    /**
     * Only onChanged is forwarded, which is what notifyDataSetChanged triggers; item-range
     * notifications are not passed on to the wrapped observer.
     */
    private static class AdapterDataObserverImpl extends RecyclerView.AdapterDataObserver {
        private DataChangedObserver observer;

        public AdapterDataObserverImpl(DataChangedObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onChanged() {
            if (observer != null) {
                observer.onChanged();
            }
        }
    }
}
