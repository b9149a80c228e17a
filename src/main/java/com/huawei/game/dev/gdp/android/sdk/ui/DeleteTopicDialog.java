package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ForumService;
import com.huawei.game.dev.gdp.android.sdk.forum.request.ForumDeleteTopicReq;

/**
 * Confirmation dialog for deleting a topic.
 */
public class DeleteTopicDialog extends BaseConfirmDialog {
    private static final String TAG = "DeleteTopicDialog";

    private final long topicId;

    private final DialogCallback listener;

    /**
     * DeleteTopicDialog
     *
     * @param context context
     * @param topicId the ID of the topic to delete
     * @param listener told after the topic was deleted; may be null
     */
    public DeleteTopicDialog(Context context, long topicId, DialogCallback listener) {
        super(TAG, R.string.gdp_forum_operation_is_delete_topic, context);
        this.topicId = topicId;
        this.listener = listener;
        setOnDialogClickListener((activity, dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteTopic();
            }
        });
    }

    private void deleteTopic() {
        // A topicId of 0 is treated as missing: an error toast is shown and no request is sent.
        if (topicId == 0L) {
            Logger.warn(TAG, "get empty tid");
            ToastUtils.show(getContext().getString(R.string.gdp_forum_base_server_error_toast));
            return;
        }
        ForumService.getInstance().deleteTopic(getContext(), new ForumDeleteTopicReq(String.valueOf(topicId)),
            new DeleteCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    ToastUtils.show(getContext().getString(R.string.gdp_forum_base_delete_success_toast));
                }

                @Override
                public void onFailure() {
                    Logger.warn(TAG, "delete topic failed");
                    ToastUtils.show(getContext().getString(R.string.gdp_forum_base_server_error_toast));
                }
            });
    }
}
