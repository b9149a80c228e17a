package com.huawei.page.request.api;

/**
 * A request made by the page framework to a load service.
 */
public interface Request {
    /**
     * Where the request should be answered from.
     */
    enum RequestType {
        REQUEST_SERVER,
        REQUEST_CACHE
    }

    RequestType getRequestType();

    Object getExtra();
}
