// Stand-in for the hms network kit's upload PutRequest (outside library, not served): a file sent as the body of an HTTP PUT.
package com.huawei.hms.network.file.upload.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PutRequest extends BodyRequest {
    private PutRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder extends BodyRequest.Builder {
        Builder() {
        }

        public Builder fileParams(List<FileEntity> files) {
            this.files = files;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>() : headers;
            return this;
        }

        @Override
        public PutRequest build() {
            return new PutRequest(this);
        }
    }
}
