/*
 * Collects dialog settings through chained setters and, on show, turns them into an AlertDialog.
 * The dialog's view is a vertical layout that holds the message, an optional extra view and an
 * optional check box. Button clicks go to the content provider together with the showing activity.
 * A static tag map records each shown dialog until it is dismissed or its message view leaves the
 * window, and isShowing reads that map. Setters only store values, so they must be called before
 * show to take effect; showMessage also updates a message view that an earlier show built.
 */
package com.huawei.game.dev.gdp.android.sdk.dialog.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.ui.DialogBuilder;
import com.huawei.game.dev.gdp.android.sdk.ui.DialogContent;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's alert dialog: a title, a message, up to three buttons (-1 positive, -2 negative,
 * -3 neutral) and an optional check box under the message. Button clicks go to the
 * {@link DialogContent}. Shown dialogs are kept by tag, so a caller can ask whether its dialog is
 * still up.
 */
public class DefaultDialog implements DialogBuilder {
    private static final String TAG = "DefaultDialog";

    /**
     * Shared by every instance and keyed by the caller's tag, so isShowing on any DefaultDialog
     * sees dialogs shown by another; a later show with the same tag replaces the earlier entry.
     */
    private static final Map<String, AlertDialog> SHOWING = new HashMap<>();

    private final Map<Integer, String> buttons = new HashMap<>();

    private String title;

    private int titleId;

    private String message;

    private int messageId;

    private boolean cancelable = true;

    private DialogContent contentProvider;

    private View contentView;

    /**
     * A negative value, the default -1, makes buildContent use 24 dp; 0 or more is taken as pixels
     * as given.
     */
    private int paddingHorizontal = -1;

    /**
     * Same rule as the horizontal padding, with a 16 dp default when negative.
     */
    private int paddingVertical = -1;

    private int marginHorizontal;

    private int marginVertical;

    /**
     * Width and height apply only when both are positive; left at 0, the dialog keeps the size the
     * platform gives it.
     */
    private int width;

    private int height;

    private String checkBoxText;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private DialogInterface.OnKeyListener onKeyListener;

    private DialogInterface.OnDismissListener onDismissListener;

    private DialogInterface.OnCancelListener onCancelListener;

    /**
     * The dialog built by the most recent show; applySize reads it.
     */
    private AlertDialog dialog;

    /**
     * Replaced by buildContent on every show and written by showMessage; it stays null until the
     * first show.
     */
    private TextView messageView;

    @Override
    public void show(Context activity, String tag) {
        // A finishing activity gets no dialog and no map entry, so nothing is recorded for this
        // tag.
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            Logger.warn(TAG, "activity is finishing, dialog not shown: " + tag);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A title resource id wins over title text; with neither, the dialog has no title.
        if (titleId != 0) {
            builder.setTitle(titleId);
        } else if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(buildContent(activity));
        builder.setCancelable(cancelable);
        // Only keys -1, -2 and -3 get a button, and the default branch skips any other index
        // stored by setButton. Each key maps to a fixed button slot, so the map's iteration order
        // does not matter.
        for (Map.Entry<Integer, String> button : buttons.entrySet()) {
            DialogInterface.OnClickListener listener = (dialogInterface, which) -> {
                if (contentProvider != null) {
                    // The provider gets null instead of an activity when show was given a Context
                    // that is not an Activity.
                    contentProvider.onClick(activity instanceof Activity ? (Activity) activity : null,
                        dialogInterface, which);
                }
            };
            switch (button.getKey()) {
                case DialogInterface.BUTTON_POSITIVE:
                    builder.setPositiveButton(button.getValue(), listener);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    builder.setNegativeButton(button.getValue(), listener);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    builder.setNeutralButton(button.getValue(), listener);
                    break;
                default:
                    break;
            }
        }
        if (onKeyListener != null) {
            builder.setOnKeyListener(onKeyListener);
        }
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        // Installed even without a caller listener, because it must remove the tag entry before
        // passing the dismiss on.
        builder.setOnDismissListener(dialogInterface -> {
            SHOWING.remove(tag);
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialogInterface);
            }
        });
        dialog = builder.create();
        // Kept in a local so the detach check compares against this very dialog, even if a later
        // show replaces the dialog field.
        AlertDialog created = dialog;
        messageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Removes the entry only while it still points to this dialog, so a newer dialog
                // shown under the same tag stays recorded.
                if (SHOWING.get(tag) == created) {
                    SHOWING.remove(tag);
                }
            }
        });
        dialog.show();
        // Runs after show(); setSize(600, 0), for example, leaves the window at its own size
        // because both sides must be positive.
        applySize();
        // Recorded only after show() returns, replacing any dialog stored under the same tag.
        SHOWING.put(tag, dialog);
    }

    private View buildContent(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // A negative padding falls back to the dp defaults, which at density 2.0 are 48 px at the
        // sides and 32 px at top and bottom; setPadding(0, 0) gives no padding at all.
        int horizontal = paddingHorizontal >= 0 ? paddingHorizontal : (int) (24 * density);
        int vertical = paddingVertical >= 0 ? paddingVertical : (int) (16 * density);
        layout.setPadding(horizontal, vertical, horizontal, vertical);
        messageView = new TextView(context);
        // A non-zero message id wins over message text; setMessage clears the id, so text set
        // after an id is shown.
        if (messageId != 0) {
            messageView.setText(messageId);
        } else {
            messageView.setText(message);
        }
        layout.addView(messageView);
        if (contentView != null) {
            // A view can have only one parent, so a content view kept from an earlier show is
            // taken out of its old layout before it is added again.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            layout.addView(contentView);
        }
        // The check box is added only for non-empty text, and it carries the stored listener.
        if (!TextUtils.isEmpty(checkBoxText)) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(checkBoxText);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            layout.addView(checkBox);
        }
        // The layout spans the parent's width, with margins that default to 0.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        layout.setLayoutParams(params);
        return layout;
    }

    private void applySize() {
        Window window = dialog.getWindow();
        if (window != null && width > 0 && height > 0) {
            window.setLayout(width, height);
        }
    }

    @Override
    public boolean isShowing(String tag) {
        AlertDialog shown = SHOWING.get(tag);
        // True only when a dialog was recorded under the tag and is still on screen; an unknown
        // tag gives false.
        return shown != null && shown.isShowing();
    }

    @Override
    public DialogBuilder setPadding(int horizontal, int vertical) {
        this.paddingHorizontal = horizontal;
        this.paddingVertical = vertical;
        return this;
    }

    @Override
    public DialogBuilder setTitleId(int title) {
        this.titleId = title;
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public DialogBuilder setContentProvider(DialogContent provider) {
        this.contentProvider = provider;
        return this;
    }

    @Override
    public DialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    @Override
    public DialogBuilder setMargin(int horizontal, int vertical) {
        this.marginHorizontal = horizontal;
        this.marginVertical = vertical;
        return this;
    }

    @Override
    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.onKeyListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    @Override
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        this.message = message;
        // Clearing the id lets this text win over an earlier setMessageId.
        this.messageId = 0;
        return this;
    }

    /**
     * Replaces the message, on screen too when the dialog is up.
     *
     * @param message message
     */
    @Override
    public void showMessage(String message) {
        setMessage(message);
        // The view is null before the first show, and then the text is only kept for the next
        // show.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public DialogBuilder setMessageId(int messageId) {
        // Does not clear the stored text; any non-zero id is shown in its place.
        this.messageId = messageId;
        return this;
    }

    @Override
    public DialogBuilder setButton(int index, String id) {
        // Setting the same index twice keeps the last label.
        buttons.put(index, id);
        return this;
    }

    @Override
    public DialogBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Shows a check box with this text under the message.
     *
     * @param checkBoxText text, or empty for no check box
     * @return this
     */
    public DefaultDialog setCheckBoxText(String checkBoxText) {
        this.checkBoxText = checkBoxText;
        return this;
    }

    /**
     * Attached only when the check box text is non-empty, since otherwise no check box is built.
     */
    public DefaultDialog setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        return this;
    }
}
