package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Tells a user without a nickname to set one in the account settings. The positive button leads
 * there.
 */
public class NicknameGuideDialog extends BaseDialog {
    public NicknameGuideDialog(Context context) {
        super(context);
        setTitleResId(R.string.gdp_nickname_guide_title);
        setConfirmText(R.string.gdp_nickname_guide_settings);
        setCancelText(R.string.gdp_dialog_cancel);
    }

    @Override
    protected String getMessage() {
        return getContext().getString(R.string.gdp_nickname_guide_message);
    }

    @Override
    protected String getDialogTag() {
        return "NicknameGuideDialog";
    }
}
