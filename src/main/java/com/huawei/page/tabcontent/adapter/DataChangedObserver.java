package com.huawei.page.tabcontent.adapter;

/**
 * Observer of a TabContentAdapter's data.
 */
public interface DataChangedObserver {
    void onChanged();

    void onDestoryed();
}
