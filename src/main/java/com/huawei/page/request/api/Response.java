package com.huawei.page.request.api;

import org.json.JSONObject;

/**
 * A reply of a load service. A return code of 0 means success.
 */
public interface Response {
    /**
     * Where the reply came from.
     */
    enum ResponseType {
        FROM_SERVER,
        FROM_CACHE
    }

    JSONObject getResponseJSON();

    ResponseType getResponseType();

    int getRtnCode();

    String getRtnDesc();

    boolean isSuccess();
}
