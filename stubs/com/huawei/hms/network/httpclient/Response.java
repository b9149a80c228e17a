// Stand-in for the hms network kit's Response (outside library, not served): status, headers and body of one call.
package com.huawei.hms.network.httpclient;

import java.util.List;
import java.util.Map;

public final class Response<T> {
    private final int code;

    private final String message;

    private final String url;

    private final Map<String, List<String>> headers;

    private final T body;

    Response(int code, String message, String url, Map<String, List<String>> headers, T body) {
        this.code = code;
        this.message = message;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }
}
