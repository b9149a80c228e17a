package com.huawei.page.tabcontent.adapter;

import com.huawei.flexiblelayout.data.FLDataSource;

/**
 * Adapter of a tab content pager: one page per data group node.
 */
public interface TabContentAdapter {
    void addDataChangedObserver(DataChangedObserver observer);

    void removeDataChangedObserver(DataChangedObserver observer);

    FLDataSource getData();

    void notifyDataChanged();
}
