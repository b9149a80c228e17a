package com.huawei.page.request.api;

/**
 * Request for one page of a flow list.
 */
public interface ListRequest extends Request {
    String getDataId();

    int getPageNum();

    /**
     * Identifies the request (data id and page number), so a prefetched load can be found again.
     */
    String getRequestId();
}
