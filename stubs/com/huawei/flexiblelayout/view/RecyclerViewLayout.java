// Stand-in for the card engine's RecyclerViewLayout (outside library, not served).
package com.huawei.flexiblelayout.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.AdapterBuilder;
import com.huawei.flexiblelayout.adapter.LayoutManagerHelper;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreTaskHandler;

/**
 * Shows an FLayout's data source in a RecyclerView, through the adapter the builder makes for it. When the
 * last visible item comes within the pre-load number of the end, the load-more items there are started.
 */
public class RecyclerViewLayout implements LayoutView {
    private final RecyclerView recyclerView;

    private final AdapterBuilder adapterBuilder;

    private FLayout layout;

    private FLDataSource shown;

    private int preLoadNumber;

    public RecyclerViewLayout(RecyclerView recyclerView, AdapterBuilder adapterBuilder) {
        this.recyclerView = recyclerView;
        this.adapterBuilder = adapterBuilder;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /** How many items before the end the next page is asked for. */
    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = Math.max(0, preLoadNumber);
    }

    @Override
    public ScrollDirection getScrollDirection() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int orientation = manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getOrientation()
                : manager instanceof StaggeredGridLayoutManager
                ? ((StaggeredGridLayoutManager) manager).getOrientation() : RecyclerView.VERTICAL;
        return orientation == RecyclerView.HORIZONTAL ? ScrollDirection.HORIZONTAL : ScrollDirection.VERTICAL;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void mount(FLayout flayout) {
        layout = flayout;
        if (flayout == null) {
            shown = null;
            recyclerView.setAdapter(null);
            return;
        }
        showDataSource();
    }

    @Override
    public void onDataSourceChanged() {
        if (layout != null) {
            showDataSource();
        }
    }

    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            onDataSourceChanged();
            return;
        }
        if (request == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        switch (request.getKind()) {
            case INSERTED:
                adapter.notifyItemRangeInserted(request.getPosition(), request.getCount());
                break;
            case REMOVED:
                adapter.notifyItemRangeRemoved(request.getPosition(), request.getCount());
                break;
            case CHANGED:
                adapter.notifyItemRangeChanged(request.getPosition(), request.getCount());
                break;
            default:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /** Gives the RecyclerView an adapter for the layout's current data source (none for no source). */
    private void showDataSource() {
        FLDataSource dataSource = layout.getDataSource();
        if (dataSource == shown && recyclerView.getAdapter() != null) {
            return;
        }
        shown = dataSource;
        recyclerView.setAdapter(dataSource == null ? null
                : adapterBuilder.newAdapter(recyclerView.getContext(), dataSource));
    }

    private void checkLoadMore() {
        FLayout current = layout;
        FLDataSource dataSource = current == null ? null : current.getDataSource();
        if (dataSource == null) {
            return;
        }
        int last = LayoutManagerHelper.findLastVisibleItemPosition(recyclerView);
        int count = dataSource.getSize();
        if (last == RecyclerView.NO_POSITION || last + preLoadNumber < count - 1) {
            return;
        }
        for (int position = Math.max(0, last); position < count; position++) {
            FLNodeData node = dataSource.getItem(position);
            if (node != null && node.getTaskHandler() instanceof LoadMoreTaskHandler) {
                LoadMoreTaskHandler handler = (LoadMoreTaskHandler) node.getTaskHandler();
                if (!handler.isStarted()) {
                    handler.markStarted();
                    recyclerView.post(() -> handler.start(current, node));
                }
            }
        }
    }
}
