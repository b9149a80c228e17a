package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the SDK's alert dialogs: an optional title, a message, a confirm and a cancel button.
 * Subclasses set the texts in their constructors and may supply the message and a tag.
 */
public class BaseDialog {
    private final Context context;

    private int style;

    private int titleResId;

    private int confirmTextResId;

    private int cancelTextResId;

    private int confirmTextColorResId;

    private DialogContent clickListener;

    private DialogInterface.OnCancelListener cancelListener;

    private AlertDialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * The message text; none by default.
     *
     * @return message, or null for none
     */
    protected CharSequence getMessage() {
        return null;
    }

    /**
     * The name used in the logs.
     *
     * @return dialog tag
     */
    protected String getDialogTag() {
        return getClass().getSimpleName();
    }

    protected Context getContext() {
        return context;
    }

    protected Context getDialogContext() {
        return context;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    /**
     * Sets the confirm (positive) button label.
     *
     * @param resId string resource
     */
    public void setConfirmText(int resId) {
        this.confirmTextResId = resId;
    }

    /**
     * Sets the cancel (negative) button label.
     *
     * @param resId string resource
     */
    public void setCancelText(int resId) {
        this.cancelTextResId = resId;
    }

    public void setConfirmTextColorResId(int colorResId) {
        this.confirmTextColorResId = colorResId;
    }

    /**
     * Sets the handler of both buttons.
     *
     * @param listener button click handler
     */
    public void setOnDialogClickListener(DialogContent listener) {
        this.clickListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Shows the dialog on the main thread. Nothing is shown for a finishing activity or while the
     * dialog is already showing.
     */
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null && activity.isFinishing()) {
            Logger.warn(getDialogTag(), "activity is finishing, dialog not shown");
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = style != 0 ? new AlertDialog.Builder(context, style)
            : new AlertDialog.Builder(context);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        CharSequence message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        DialogInterface.OnClickListener onClick = (dialogInterface, which) -> {
            if (clickListener != null) {
                clickListener.onClick(activity, dialogInterface, which);
            }
        };
        if (confirmTextResId != 0) {
            builder.setPositiveButton(confirmTextResId, onClick);
        }
        if (cancelTextResId != 0) {
            builder.setNegativeButton(cancelTextResId, onClick);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // A dialog needs an activity window; shown from another context it cannot appear.
            Logger.error(getDialogTag(), "cannot show dialog: " + e.getMessage());
            return;
        }
        if (message instanceof Spanned) {
            // Links in the message answer taps.
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (confirmTextColorResId != 0) {
            Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (confirm != null) {
                confirm.setTextColor(context.getResources().getColor(confirmTextColorResId, context.getTheme()));
            }
        }
        Logger.info(getDialogTag(), "dialog shown");
    }
}
