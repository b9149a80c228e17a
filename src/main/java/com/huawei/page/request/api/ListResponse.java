package com.huawei.page.request.api;

import org.json.JSONArray;

/**
 * Reply to a ListRequest.
 */
public interface ListResponse extends Response {
    String getDataId();

    /**
     * The cards of this page, parsed by the default FLDataParser.
     */
    JSONArray getLayoutData();

    /**
     * 1 when more pages follow, otherwise 0.
     */
    int hasMore();
}
