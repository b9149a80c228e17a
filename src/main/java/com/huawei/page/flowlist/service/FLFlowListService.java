package com.huawei.page.flowlist.service;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;

/**
 * Hooks into the views of flow lists; registered with FLEngine.registerService.
 */
public interface FLFlowListService {
    /**
     * Supply the list's RecyclerView.
     *
     * @return the view, or null for the default one
     */
    RecyclerView onCreateView(FLContext context, FlowList flowList);

    /**
     * Called each time the list's view is set up for a bind.
     */
    void onViewCreated(FLContext context, FLayout layout, RecyclerView recyclerView);

    /**
     * Supply the list's adapter.
     *
     * @return the adapter, or null for the default CardAdapter
     */
    CardAdapter onCreateAdapter(FLContext context, FLayout layout, FlowListData data);
}
