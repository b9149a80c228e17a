package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol.ProtocolJumpUtils;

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

    /**
     * The two names in the message open their pages: the terms (type 1) and the privacy
     * statement (type 2).
     */
    @Override
    protected CharSequence getMessage() {
        String terms = getContext().getString(R.string.gdp_agreement_dialog_terms);
        String privacy = getContext().getString(R.string.gdp_agreement_dialog_privacy);
        SpannableString message = new SpannableString(
            getContext().getString(R.string.gdp_agreement_dialog_message, terms, privacy));
        link(message, message.toString().indexOf(terms), terms.length(), 1);
        link(message, message.toString().lastIndexOf(privacy), privacy.length(), 2);
        return message;
    }

    private void link(SpannableString message, int start, int length, int type) {
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProtocolJumpUtils.openUrl(getContext(), ProtocolJumpUtils.buildUrl(getContext(), type));
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected String getDialogTag() {
        return "AgreementDialog";
    }
}
