/*
 * Confirmation dialog that asks ForumService to delete the comment given at construction when the
 * positive button is pressed. It shows a toast on failure and on success, and it tells the
 * optional DialogCallback only on success.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteCommentReq;

/**
 * Confirmation dialog for deleting a comment.
 */
public class DeleteCommentDialog extends BaseConfirmDialog {
    private long commentId;
    private DialogCallback listener;

    /**
     * DeleteCommentDialog constructor
     *
     * @param context context
     * @param commentId commentId
     * @param listener DialogCallback
     */
    public DeleteCommentDialog(Context context, long commentId, DialogCallback listener) {
        // The base dialog receives the tag and the string resource for the confirmation message.
        super("DeleteCommentDialog", R.string.gdp_forum_operation_is_delete_comment, context);
        this.commentId = commentId;
        this.listener = listener;
        // Bound after commentId and listener are assigned, because the click lambda reads both
        // when a button is pressed.
        bindConfirmAction();
    }

    @Override
    protected String getDialogTag() {
        return "DeleteCommentDialog";
    }

    private void bindConfirmAction() {
        this.setOnDialogClickListener((parent, dialog, which) -> {
            // Any button other than the positive one closes the flow without sending a request.
            if (which != DialogInterface.BUTTON_POSITIVE) {
                return;
            }
            // An id of zero counts as missing, so an error toast is shown and no request is sent.
            if (commentId == 0) {
                Logger.e("DeleteCommentDialog", "get empty cid");
                ToastUtils.show(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                return;
            }
            // The id goes out as its decimal string, e.g. 42 becomes "42".
            ForumService.getInstance().deleteComment(getContext(), new ForumDeleteCommentReq(
                String.valueOf(commentId)), new DeleteCallback() {

                @Override
                public void onFailure() {
                    Logger.w("DeleteCommentDialog", "delete comment failed");
                    ToastUtils.show(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                }

                @Override
                public void onSuccess() {
                    // The listener is told before the success toast is shown.
                    notifySuccess();
                    ToastUtils.show(getContext().getString(R.string.gdp_forum_base_delete_success_toast));
                }
            });
        });
    }

    /**
     * When listener is null, success is only shown by the toast.
     */
    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
