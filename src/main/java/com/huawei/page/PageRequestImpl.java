/*
 * Holds a fixed page id, plus a request type and an extra object that can be changed after
 * construction, and returns all three through the PageRequest getters.
 */
package com.huawei.page;

import com.huawei.page.request.api.PageRequest;
import com.huawei.page.request.api.Request;

public class PageRequestImpl implements PageRequest {

    private final String pageId;
    /**
     * Requests go to the server unless setRequestType changes this.
     */
    private Request.RequestType requestType = Request.RequestType.REQUEST_SERVER;
    private Object extra;

    public PageRequestImpl(String pageId) {
        this.pageId = pageId;
    }

    public void setRequestType(Request.RequestType requestType) {
        this.requestType = requestType;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public Object getExtra() {
        return extra;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public Request.RequestType getRequestType() {
        return requestType;
    }

}
