package com.huawei.page.parser;

import com.huawei.flexiblelayout.FLayout;

/**
 * A parsed page, ready to be put into an FLayout.
 */
public interface FLPageBundle {
    /**
     * Set the page's data as the layout's data source.
     *
     * @param layout layout that shows the page
     */
    void apply(FLayout layout);
}
