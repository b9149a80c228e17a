// Stand-in for the hms network kit's Request (outside library, not served): what one HTTP call sends.
package com.huawei.hms.network.httpclient;

import com.huawei.hms.network.base.common.RequestBody;

import java.util.ArrayList;
import java.util.List;

public final class Request {
    final String url;

    final String method;

    final RequestBody body;

    final List<String> options;

    final List<String[]> headers;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.options = builder.options;
        this.headers = builder.headers;
    }

    public static final class Builder {
        private final List<String> options = new ArrayList<>();

        private final List<String[]> headers = new ArrayList<>();

        private String url;

        private String method = "GET";

        private RequestBody body;

        Builder(String clientOptions) {
            if (clientOptions != null) {
                options.add(clientOptions);
            }
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder requestBody(RequestBody body) {
            this.body = body;
            return this;
        }

        /** JSON options; later ones override earlier ones key by key. */
        public Builder options(String options) {
            this.options.add(options);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[] {name, value});
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
