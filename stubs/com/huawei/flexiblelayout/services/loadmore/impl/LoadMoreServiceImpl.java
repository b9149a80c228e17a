// Stand-in for the card engine's LoadMoreServiceImpl (outside library, not served).
package com.huawei.flexiblelayout.services.loadmore.impl;

import com.huawei.flexiblelayout.services.loadmore.LoadMoreListener;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreService;

public class LoadMoreServiceImpl implements LoadMoreService {
    private LoadMoreListener listener;

    @Override
    public void registerLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public LoadMoreListener getLoadMoreListener() {
        return listener;
    }
}
