/*
 * Confirm dialog that, on the positive button, asks the forum service to delete one post by id and
 * reports the outcome by toast. The id and an optional success listener are fixed at construction,
 * and the click handler is installed from the constructor, so every instance is ready once shown;
 * only a successful delete reaches the listener.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeletePostReq;

/**
 * Dialog 删除当前post操作
 */
public class DeletePostDialog extends BaseConfirmDialog {
    private static final String TAG = "DeletePostDialog";
    private BaseConfirmDialog.DialogCallback listener;

    private long postId;

    /**
     * DeletePostDialog
     *
     * <p>
     * Constructor of DeletePostDialog
     * @param context The context of the dialog
     * @param postId The post ID of the post to be deleted
     * @param listener The callback of the dialog
     */
    public DeletePostDialog(Context context, long postId, BaseConfirmDialog.DialogCallback listener) {
        // The same TAG is passed up here and returned by getDialogTag.
        super(TAG, R.string.gdp_forum_operation_is_delete_post, context);
        this.postId = postId;
        this.listener = listener;
        setupDeleteAction();
    }

    private void setupDeleteAction() {
        this.setOnDialogClickListener((activity, dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // An id of 0 is taken as missing: the user sees the generic server-error toast and
                // no request is sent.
                if (postId == 0L) {
                    Logger.warn(TAG, "get empty pid");
                    ToastUtils.show(getDialogContext().getString(R.string.gdp_forum_base_server_error_toast));
                    return;
                }
                // The numeric id is sent as its decimal string, so 123L becomes "123".
                ForumDeletePostReq deletePostReq = new ForumDeletePostReq(String.valueOf(postId));
                ForumService.getInstance().deletePost(getDialogContext(), deletePostReq, new DeleteCallback() {
                    @Override
                    public void onSuccess() {
                        // The listener runs before the success toast; on failure it is never
                        // called.
                        notifySuccess();
                        ToastUtils.show(
                                getDialogContext().getString(R.string.gdp_forum_base_delete_success_toast));
                    }

                    @Override
                    public void onFailure() {
                        Logger.warn(TAG, "delete post failed");
                        ToastUtils.show(
                                getDialogContext().getString(R.string.gdp_forum_base_server_error_toast));
                    }
                });
            }
        });
    }

    private void notifySuccess() {
        // The listener may be null when the caller needs no notice.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }
}
