// Stand-in for the hms network kit's FormBody (outside library, not served): a URL-encoded form.
package com.huawei.hms.network.base.common;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class FormBody extends RequestBody {
    private final byte[] bytes;

    private FormBody(String encoded) {
        this.bytes = encoded.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    public static final class Builder {
        private final StringBuilder form = new StringBuilder();

        /** Adds name=value, both URL-encoded; a null value is left out. */
        public Builder add(String name, String value) {
            if (name == null || value == null) {
                return this;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(name)).append('=').append(encode(value));
            return this;
        }

        public FormBody build() {
            return new FormBody(form.toString());
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
