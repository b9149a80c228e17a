package com.huawei.page.parser.impl;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.huawei.page.parser.FLPageBundle;

/**
 * A page bundle backed by the parsed stream of one page. Each apply builds a fresh data source.
 */
class PageBundle implements FLPageBundle {
    private final FLDataStream stream;

    PageBundle(FLDataStream stream) {
        this.stream = stream;
    }

    @Override
    public void apply(FLayout layout) {
        FLDataSource dataSource = new FLDataSource();
        stream.apply(dataSource);
        layout.setDataSource(dataSource);
    }
}
