package cn.draritro.gamesdk.channel.impl.huawei;

/**
 * Answer of a channel call: the result on success, or the exception that made it fail. Exactly one of the two
 * is called per answer.
 *
 * @param <T> the result type
 */
public interface ResultCallback<T> {
    /**
     * The call succeeded.
     *
     * @param result the result (may be null where the call says so)
     */
    void onResult(T result);

    /**
     * The call failed.
     *
     * @param exception why it failed
     */
    void onResult(Exception exception);
}
