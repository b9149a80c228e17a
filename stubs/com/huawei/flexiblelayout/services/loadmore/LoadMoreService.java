// Stand-in for the card engine's LoadMoreService (outside library, not served).
package com.huawei.flexiblelayout.services.loadmore;

public interface LoadMoreService {
    void registerLoadMoreListener(LoadMoreListener listener);

    LoadMoreListener getLoadMoreListener();
}
