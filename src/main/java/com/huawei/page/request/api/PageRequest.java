package com.huawei.page.request.api;

/**
 * Request for a page bundle by page id.
 */
public interface PageRequest extends Request {
    String getPageId();
}
