package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

public class ConfirmDialog extends BaseConfirmDialog {
    /**
     * The message is the string resource messageResId; the confirm and cancel labels are fixed.
     */
    public ConfirmDialog(String tag, int messageResId, Context context) {
        super(tag, messageResId, context);
        setConfirmText(R.string.gdp_dialog_confirm);
        setCancelText(R.string.gdp_dialog_cancel);
    }
}
