// Stand-in for the hms log kit's Base64 (outside library, not served): standard Base64 text.
package com.huawei.hms.support.log.common;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
