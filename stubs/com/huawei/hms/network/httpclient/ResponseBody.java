// Stand-in for the hms network kit's ResponseBody (outside library, not served): the bytes a server answered.
package com.huawei.hms.network.httpclient;

public final class ResponseBody {
    private final byte[] bytes;

    ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public long getContentLength() {
        return bytes.length;
    }

    public byte[] bytes() {
        return bytes;
    }

    /** The bytes are read whole when the reply arrives, so there is nothing left to release. */
    public void close() {
    }
}
