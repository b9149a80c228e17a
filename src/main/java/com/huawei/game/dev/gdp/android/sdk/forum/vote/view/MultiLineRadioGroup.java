/*
 * Shows vote options as toggle buttons that act as a radio group, where each button's text may
 * span several lines. populateButtons rebuilds the buttons. Every click goes through the shared
 * selectedButton: a click on a different button first asks the listener, which can veto it, and
 * only then is the old selection unchecked. Accessibility reports each button as a plain clickable
 * Button rather than a checkable one.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.vote.bean.VoteOptionHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Support more than one line in one {@link android.widget.RadioButton RadioButton}
 *
 */
public class MultiLineRadioGroup extends RadioGroupBase {

    /**
     * Buttons in the order they were added; indexOf on this list gives the indices passed to the
     * listener.
     */
    private final List<ToggleButton> buttons = new ArrayList<>();
    /**
     * Last accepted button; null before any selection, and it can be unchecked after a click on
     * itself while selection is locked.
     */
    private ToggleButton selectedButton;
    /**
     * When true, a click on the selected button does not keep it checked but goes through the
     * normal change path instead.
     */
    private boolean selectionLocked;
    private OnRadioSelectListener selectListener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * populate buttons according to poll
     *
     * @param ctx context
     * @param radioOptions fetch data
     * @param checkedIndex checked index
     */
    public void populateButtons(Context ctx, List<VoteOptionHelper.RadioOption> radioOptions, int checkedIndex) {
        // Clears the old views and list but not selectedButton, which keeps pointing at a removed
        // button until a preselect or a click replaces it.
        this.removeAllViews();
        buttons.clear();
        if (ListUtils.isEmpty(radioOptions)) {
            return;
        }
        for (int i = 0; i < radioOptions.size(); ++i) {
            VoteOptionHelper.RadioOption radioOption = radioOptions.get(i);
            View v = LayoutInflater.from(ctx).inflate(R.layout.gdp_forum_voting_radio_button, null);
            // A layout whose root is not a ToggleButton is skipped, so positions in buttons can
            // then differ from the option indices stored in the tags.
            if (!(v instanceof  ToggleButton)) {
                continue;
            }
            ToggleButton button = (ToggleButton) v;
            ViewCompat.setAccessibilityDelegate(button, new RadioButtonAccessibilityDelegate());
            String optionText = null;
            // Custom text is used only for the checked option. For example, with checkedIndex 2,
            // option 2 shows its customText if that is non-empty, and every other option shows its
            // string resource.
            if (checkedIndex == i && !TextUtils.isEmpty(radioOption.customText)) {
                optionText = radioOption.customText;
            } else {
                optionText = ctx.getString(radioOption.textResId);
            }
            button.setText(optionText);
            // The on and off texts match the label, so toggling never changes what the button
            // shows.
            button.setTextOn(optionText);
            button.setTextOff(optionText);
            FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ScreenUtils.dpToPx(ctx, 8);
            // horizontalSpacing belongs to the base class and is set to 8 dp on every pass.
            horizontalSpacing = ScreenUtils.dpToPx(ctx, 8);
            // The tag holds the option index that is reported as selectedIndex in onSelectChanged.
            button.setTag(i);
            button.setEnabled(!radioOption.disabled);
            buttons.add(button);
            addView(button, params);
            // A disabled option is never preselected, even when checkedIndex points to it.
            if (checkedIndex == i && !radioOption.disabled) {
                selectedButton = button;
                // Preselection happens before the click listener is attached, so the listener is
                // not told about it.
                button.toggle();
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v instanceof  ToggleButton)) {
                        return;
                    }
                    ToggleButton clickBtn = (ToggleButton) v;
                    // ToggleButton flips its checked state before onClick runs. An unlocked click
                    // on the current selection is therefore undone here and the option stays
                    // checked. The listener hears about it only if shouldHandleReselect returns
                    // true, with the same button and index on both sides.
                    if (v == selectedButton && !selectionLocked) {
                        clickBtn.toggle();
                        if (selectListener != null && selectListener.shouldHandleReselect()) {
                            selectListener.onSelectChanged(
                                clickBtn,
                                clickBtn,
                                buttons.indexOf(clickBtn),
                                buttons.indexOf(clickBtn));
                        }
                        return;
                    }
                    // A true return vetoes the change: the clicked button's own flip is undone and
                    // the old selection stays. The unselected index is -1 when nothing is selected
                    // yet, because indexOf(null) finds no match.
                    if (selectListener != null
                        && selectListener.onSelectChanged(
                        clickBtn,
                        selectedButton,
                        (int) clickBtn.getTag(),
                        buttons.indexOf(selectedButton))) {
                        clickBtn.toggle();
                        return;
                    }
                    // The previous button is unchecked only when a checked selection exists.
                    if (selectedButton != null && selectedButton.isChecked()) {
                        selectedButton.toggle();
                    }
                    // The clicked button becomes the selection, keeping whatever checked state the
                    // click left, normally checked.
                    selectedButton = clickBtn;
                }
            });
        }
    }
    /**
     * Listen select changed
     *
     * @param listener listener
     */
    public void setOnRadioSelectListener(OnRadioSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Accessibility  delegate for multi line radio button
     */
    private static class RadioButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
        /**
         * Every option is exposed as a clickable Button that is not checkable, so accessibility
         * services see a plain button.
         */
        @Override
        public void onInitializeAccessibilityNodeInfo(
            View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Button.class.getName());
            info.setCheckable(false);
            info.setClickable(true);
        }
    }

    /**
     * abstract class to listen on vote radio select
     */
    public abstract static class OnRadioSelectListener {
        /**
         * Called when a new choice is selected.
         *
         * @param selected newly selected object
         * @param unSelected deselected object
         * @param selectedIndex selected index.
         * @param unSelectedIndex unselected index.
         * @return true to revert the click on the selected button
         */
        public abstract boolean onSelectChanged(
                ToggleButton selected,
                ToggleButton unSelected,
                int selectedIndex,
                int unSelectedIndex);

        /**
         * pre deselect check.
         *
         * @return whether a click on the already selected button is reported.
         */
        public boolean shouldHandleReselect() {
            // By default, clicks on the already selected button are not reported; subclasses
            // override this to receive them.
            return false;
        }
    }
}
