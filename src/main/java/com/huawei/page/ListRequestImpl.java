/*
 * Holds a list request. The data id and page number are fixed at construction, while the request
 * id, request type and extra start null until their setters run.
 */
package com.huawei.page;

import com.huawei.page.request.api.ListRequest;
import com.huawei.page.request.api.Request;

public class ListRequestImpl implements ListRequest {
    private String dataId;
    private String requestId;
    private int pageNum;
    private Request.RequestType requestType;
    private Object extra;

    public ListRequestImpl(String dataId, int pageNum) {
        this.dataId = dataId;
        this.pageNum = pageNum;
    }

    public void setRequestType(Request.RequestType requestType) {
        this.requestType = requestType;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getDataId() {
        return dataId;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public String getRequestId() {
        // Null until setRequestId runs. RequestTaskCache ignores null ids, so such a request is
        // never cached for prefetching.
        return requestId;
    }

    @Override
    public Request.RequestType getRequestType() {
        return requestType;
    }
}
