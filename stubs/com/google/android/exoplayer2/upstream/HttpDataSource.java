// Stand-in for exoplayer's HttpDataSource (outside library, not served): its request properties and failures.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource {
    long open(DataSpec dataSpec) throws HttpDataSourceException;

    /** Headers sent with every request. */
    final class RequestProperties {
        final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }
    }

    class HttpDataSourceException extends IOException {
        public HttpDataSourceException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            super("Response code: " + responseCode, null);
            this.responseCode = responseCode;
        }
    }

    /**
     * Unlike the library's exception, this one keeps the content type only in its message, with no
     * contentType field.
     */
    final class InvalidContentTypeException extends HttpDataSourceException {
        public InvalidContentTypeException(String contentType) {
            super("Invalid content type: " + contentType, null);
        }
    }
}
