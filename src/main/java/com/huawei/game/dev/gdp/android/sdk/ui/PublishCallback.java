package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Result of publishing a topic, a reply or a comment, or of deleting a vote. Only onSuccess must
 * be implemented: a failure without a server answer ends in onError, a refusal by the server
 * ends in onFailure(int) with the server's code, so an implementer overrides the names it uses.
 */
public interface PublishCallback {
    /**
     * Published.
     *
     * @param id the ID of what was published (topic or post), 0 when there is none
     */
    void onSuccess(long id);

    /**
     * No network: the request was not sent.
     */
    default void onNetworkError() {
        onFailure();
    }

    /**
     * The request failed without an answer from the server.
     */
    default void onFailure() {
        onError();
    }

    /**
     * The request failed without an answer from the server; see onFailure().
     */
    default void onError() {
    }

    /**
     * The server refused the request.
     *
     * @param code the server's return code
     */
    default void onResponseError(int code) {
        onFailed(code);
    }

    /**
     * The server refused the request; see onResponseError.
     *
     * @param code the server's return code
     */
    default void onFailed(int code) {
        onFailure(code);
    }

    /**
     * The server refused the request; see onResponseError.
     *
     * @param code the server's return code
     */
    default void onFailure(int code) {
    }

    /**
     * The request is over, whatever its outcome. ForumService reports only the outcomes above, so
     * nothing calls it there.
     */
    default void onComplete() {
    }
}
