package com.huawei.page.request.api;

import com.huawei.page.PageRequestImpl;

/**
 * Builds a PageRequest answered by the server.
 */
public class PageRequestBuilder {
    private final String pageId;

    public PageRequestBuilder(String pageId) {
        this.pageId = pageId;
    }

    public PageRequest build() {
        return new PageRequestImpl(pageId);
    }
}
