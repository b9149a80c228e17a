package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.R;

/**
 * Asks the user to agree to the user agreement and the privacy statement. Agree is the positive
 * button, disagree the negative one.
 */
public class AgreementDialog extends BaseDialog {
    public AgreementDialog(Context context) {
        super(context);
        setTitleResId(R.string.gdp_agreement_dialog_title);
        setConfirmText(R.string.gdp_agreement_dialog_agree);
        setCancelText(R.string.gdp_agreement_dialog_disagree);
    }

    @Override
    protected String getMessage() {
        return getContext().getString(R.string.gdp_agreement_dialog_message);
    }

    @Override
    protected String getDialogTag() {
        return "AgreementDialog";
    }
}
