// Stand-in for the hms network kit's RequestBodyProviders (outside library, not served): makes request bodies.
package com.huawei.hms.network.base.common;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    /** A body of the text in UTF-8. */
    public static RequestBody create(final MediaType mediaType, String content) {
        final byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        return new RequestBody() {
            @Override
            public String contentType() {
                return mediaType == null ? null : mediaType.toString();
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }
}
