package com.huawei.page.request.api;

import com.huawei.page.ListRequestImpl;

/**
 * Builds a ListRequest answered by the server. The request id joins data id and page number, so
 * the same page of the same list always gets the same id.
 */
public class ListRequestBuilder {
    private final int pageNum;

    private final String dataId;

    public ListRequestBuilder(int pageNum, String dataId) {
        this.pageNum = pageNum;
        this.dataId = dataId;
    }

    public ListRequest build() {
        ListRequestImpl request = new ListRequestImpl(dataId, pageNum);
        request.setRequestType(Request.RequestType.REQUEST_SERVER);
        request.setRequestId(dataId + "#" + pageNum);
        return request;
    }
}
