package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * The forum server's business error codes and the messages shown for them.
 */
public final class ErrorCodeChecker {
    /**
     * The forum (plate) is closed.
     */
    public static final int FORUM_CLOSED = 3001;

    /**
     * The topic was deleted.
     */
    public static final int TOPIC_DELETED = 3002;

    /**
     * The topic does not exist.
     */
    public static final int TOPIC_NOT_FOUND = 3003;

    /**
     * The content was refused because it contains forbidden words.
     */
    public static final int CONTENT_FORBIDDEN = 3004;

    private ErrorCodeChecker() {
    }

    public static boolean isForumClosed(int code) {
        return code == FORUM_CLOSED;
    }

    public static boolean isTopicInvalid(int code) {
        return code == TOPIC_DELETED || code == TOPIC_NOT_FOUND;
    }

    /**
     * The message for an error code of an operation.
     *
     * @param key the operation: "post", "edit", "reply" or "comment"
     * @param code error code
     * @return string resource, or 0 for a code without its own message
     */
    public static int getErrorMessageRes(String key, int code) {
        if (code == CONTENT_FORBIDDEN) {
            if ("post".equals(key)) {
                return R.string.gdp_forum_error_forbidden_post;
            }
            if ("edit".equals(key)) {
                return R.string.gdp_forum_error_forbidden_edit;
            }
            return R.string.gdp_forum_error_forbidden_reply;
        }
        if (isForumClosed(code)) {
            return R.string.gdp_forum_error_forum_closed;
        }
        if (isTopicInvalid(code)) {
            return R.string.gdp_forum_error_topic_invalid;
        }
        return 0;
    }

    /**
     * Toasts the message of the error code, or the default message for other codes.
     *
     * @param context context
     * @param code error code
     * @param defaultResId message for codes without their own
     */
    public static void showErrorToast(Context context, int code, int defaultResId) {
        int resId = getErrorMessageRes("", code);
        ToastUtils.show(context.getString(resId != 0 ? resId : defaultResId));
    }
}
