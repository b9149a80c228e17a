// Stand-in for the hms network kit's file NetworkException (outside library, not served): why a transfer failed.
package com.huawei.hms.network.file.api.exception;

public class NetworkException extends Exception {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
