// Stand-in for the hms network kit's upload BodyRequest (outside library, not served): an upload's target and headers.
package com.huawei.hms.network.file.upload.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyRequest {
    final String url;

    final Map<String, String> headers;

    final List<FileEntity> files;

    BodyRequest(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.files = builder.files;
    }

    public abstract static class Builder {
        String url;

        Map<String, String> headers = new HashMap<>();

        List<FileEntity> files;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public abstract BodyRequest build();
    }
}
