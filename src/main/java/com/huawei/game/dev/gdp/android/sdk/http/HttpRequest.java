/*
 * Describes one server call, put together with Builder and read through getters by whoever sends
 * it. build copies the builder's fields into a new request. The method defaults to POST, every
 * other field left unset stays null, and getOptions and getExtraOptions always return null.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import android.content.Context;

import com.huawei.hms.network.base.common.RequestBody;

import java.util.Map;

/**
 * One request to a server: where, how, with which headers and body, and the bean its answer is
 * read into.
 */
public class HttpRequest {
    private final Context context;

    private final String url;

    private final String method;

    private final Map<String, String> headers;

    private final RequestBody requestBody;

    private final Class<?> responseType;

    private HttpRequest(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.method = builder.method;
        // The headers map is stored as passed, not copied, so changes made to it after build show
        // up in the request.
        this.headers = builder.headers;
        this.requestBody = builder.body;
        this.responseType = builder.responseClass;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * Per-request client options (JSON); none are set by the SDK.
     */
    public String getOptions() {
        return null;
    }

    public String getExtraOptions() {
        return null;
    }

    public Class<?> getResponseType() {
        return responseType;
    }

    @Override
    public String toString() {
        // Gives only the method and URL; headers and body are left out of the text.
        return method + " " + url;
    }

    public static final class Builder {
        private Context context;

        private String url;

        /**
         * Used when method is never called on the builder.
         */
        private String method = "POST";

        private Map<String, String> headers;

        private RequestBody body;

        private Class<?> responseClass;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder responseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        /**
         * build checks no field, so a request without a URL or context can still be built.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
