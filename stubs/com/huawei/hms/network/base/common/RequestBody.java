// Stand-in for the hms network kit's RequestBody (outside library, not served): bytes sent with a request.
package com.huawei.hms.network.base.common;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    /** The Content-Type header value, or null. */
    public abstract String contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
