package com.huawei.page.exception;

/**
 * Failure of a page or list load. The error code tells the kind of failure (3 no network, 4 bad
 * argument or missing service, 5 parse error, 7 the view is not a page, 8 no data, -1 unknown,
 * -1000 reply not parsed, any other value the server's return code); the response code is the
 * HTTP status when one is known, otherwise 0.
 */
public class FLPageException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    private final int responseCode;

    public FLPageException(int errorCode, String message) {
        this(errorCode, 0, message, null);
    }

    public FLPageException(int errorCode, String message, Throwable cause) {
        this(errorCode, 0, message, cause);
    }

    public FLPageException(int errorCode, int responseCode, String message) {
        this(errorCode, responseCode, message, null);
    }

    private FLPageException(int errorCode, int responseCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.responseCode = responseCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
