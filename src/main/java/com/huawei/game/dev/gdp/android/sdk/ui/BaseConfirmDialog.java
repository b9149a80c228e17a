package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * A confirm dialog whose message is a string resource, with confirm and cancel buttons.
 */
public abstract class BaseConfirmDialog extends BaseDialog {
    private final String tag;

    private final int messageResId;

    /**
     * BaseConfirmDialog
     *
     * @param tag the dialog tag used in the logs
     * @param messageResId string resource of the message
     * @param context context
     */
    public BaseConfirmDialog(String tag, int messageResId, Context context) {
        super(context);
        this.tag = tag;
        this.messageResId = messageResId;
        setConfirmText(R.string.gdp_dialog_confirm);
        setCancelText(R.string.gdp_dialog_cancel);
    }

    @Override
    protected String getMessage() {
        return messageResId == 0 ? null : getContext().getString(messageResId);
    }

    @Override
    protected String getDialogTag() {
        return tag;
    }

    /**
     * Told when the confirmed operation succeeded.
     */
    public interface DialogCallback {
        /**
         * The operation succeeded.
         */
        void onSuccess();
    }
}
