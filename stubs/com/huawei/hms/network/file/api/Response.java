// Stand-in for the hms network kit's file transfer Response (outside library, not served): what the server answered.
package com.huawei.hms.network.file.api;

/**
 * @param <R> the request type
 * @param <T> the content type
 * @param <C> the raw response type (not kept here)
 */
public final class Response<R, T, C> {
    private final T content;

    private final String message;

    public Response(R request, T content, String message) {
        this.content = content;
        this.message = message;
    }

    public T getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }
}
