package com.huawei.game.dev.gdp.android.sdk.http;

/**
 * A request that could not be carried out.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
