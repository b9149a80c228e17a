package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

public class ConfirmDialog extends BaseDialog {
    private String message;

    /**
     * The message is returned through getMessage; the confirm and cancel labels are fixed.
     */
    public ConfirmDialog(String message, int style, Context context) {
        super(context);
        this.message = message;
        setStyle(style);
        setConfirmText(R.string.gdp_dialog_confirm);
        setCancelText(R.string.gdp_dialog_cancel);
    }

    @Override
    protected String getMessage() {
        return message;
    }
}
