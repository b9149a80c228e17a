/*
 * Holds a server's answer: ResultBuilder fills it in field by field, and the getters then read it.
 * Fields never set on the builder stay 0 or null in the response.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import java.util.List;
import java.util.Map;

/**
 * A server's answer: its status and the bean its body was read into (null when it failed).
 *
 * @param <T> the body's bean type
 */
public class HttpResponse<T> {
    private final int code;

    private final String url;

    /**
     * Each header name maps to all of its values.
     */
    private final Map<String, List<String>> headers;

    private final String message;

    private final T body;

    private HttpResponse(ResultBuilder<T> builder) {
        this.code = builder.code;
        this.url = builder.url;
        this.headers = builder.headers;
        this.message = builder.message;
        this.body = builder.body;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getMessage() {
        return message;
    }

    public T getBody() {
        return body;
    }

    public static final class ResultBuilder<T> {
        private int code;

        private String url;

        private Map<String, List<String>> headers;

        private String message;

        private T body;

        public ResultBuilder<T> code(int code) {
            this.code = code;
            return this;
        }

        public ResultBuilder<T> url(String url) {
            this.url = url;
            return this;
        }

        public ResultBuilder<T> headers(Map<String, List<String>> headers) {
            this.headers = headers;
            return this;
        }

        public ResultBuilder<T> message(String message) {
            this.message = message;
            return this;
        }

        public ResultBuilder<T> body(T body) {
            this.body = body;
            return this;
        }

        /**
         * Each build reads the builder's current values into a new response, so one builder can
         * produce several responses.
         */
        public HttpResponse<T> build() {
            return new HttpResponse<>(this);
        }
    }
}
