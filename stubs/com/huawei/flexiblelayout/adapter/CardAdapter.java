// Stand-in for the card engine's CardAdapter (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One row per item (node) of the data source. Each row renders its item through the container of the item's
 * group layout strategy; rows are shared by items with the same reuse identifier.
 */
public class CardAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final Map<String, Integer> VIEW_TYPES = new ConcurrentHashMap<>();

    private final FLDataSource dataSource;

    public CardAdapter(FLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        FLNodeData item = dataSource.getItem(position);
        String key = item == null ? "" : item.getReuseIdentifier();
        Integer type = VIEW_TYPES.get(key);
        if (type == null) {
            synchronized (VIEW_TYPES) {
                type = VIEW_TYPES.get(key);
                if (type == null) {
                    type = VIEW_TYPES.size() + 1;
                    VIEW_TYPES.put(key, type);
                }
            }
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        boolean horizontal = parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) ((RecyclerView) parent).getLayoutManager()).getOrientation()
                == RecyclerView.HORIZONTAL;
        frame.setLayoutParams(horizontal
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FLDataGroup group = dataSource.getDataGroupByPosition(position);
        if (group == null) {
            return;
        }
        int index = position - dataSource.getStartPosition(group);
        FLContext context = contextOf(holder);
        if (holder.container == null) {
            holder.container = group.getGroupLayoutStrategy().createContainer();
            View view = holder.container.createView(context, group.cursorAt(index), (ViewGroup) holder.itemView);
            if (view != null && view.getParent() == null) {
                ((ViewGroup) holder.itemView).addView(view);
            }
        }
        holder.container.setData(context, group.cursorAt(index));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        if (holder.container != null) {
            holder.container.unsetData(contextOf(holder));
        }
    }

    private FLContext contextOf(ViewHolder holder) {
        FLayout layout = dataSource.getObserver() == null ? null : dataSource.getObserver().getLayout();
        return new FLContext(layout, holder.itemView.getContext());
    }
}
