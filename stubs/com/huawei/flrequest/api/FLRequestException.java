// Stand-in for the card request library's FLRequestException (outside library, not served).
package com.huawei.flrequest.api;

/** A failed page or list request, with its error code. */
public class FLRequestException extends Exception {
    private final int errorCode;

    public FLRequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FLRequestException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
