/*
 * Widens a button to fit its label when it is attached to a window, clamped between a minimum and
 * a maximum width. On attach, adjustWidth reads the current label and measures it at the button's
 * text size with a throwaway single-line TextView. setButtonWidth then adds horizontal padding,
 * clamps the result, and writes it into the existing layout params. When the font scale is large,
 * the height is also switched to wrap content. Width is only adjusted on attach, so a label set
 * later is not measured again by this class.
 */
package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.ui.ContextUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DisplayUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

public class BottomButton extends HwButton {
    /**
     * Lower bound is half the screen width, in pixels.
     */
    private int minWidth = ScreenUtils.getScreenWidth(getContext()) / 2;

    /**
     * Upper bound is the display width less the start and end margins, so the button never runs
     * past the content margins.
     */
    private int maxWidth = DisplayUtils.getScreenWidth(getContext())
            - DisplayUtils.getMarginStart(getContext())
            - DisplayUtils.getMarginEnd(getContext());

    /**
     * Extra 8 dp on each side is added to the measured text width before clamping.
     */
    private int paddingStart = ScreenUtils.dpToPx(getContext(), 8);

    private int paddingEnd = ScreenUtils.dpToPx(getContext(), 8);

    private String text = null;

    /**
     * 在代码里new button调用
     * @param context Context
     */
    public BottomButton(Context context) {
        super(context, null);
    }

    /**
     * 在xml使用的时候调用
     * @param context Context
     * @param attributeSet 特征集
     */
    public BottomButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BottomButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * 测数字or中英文字符
     * @param context Context
     * @param text text to measure
     * @param textSize text size
     * @param returnWidth true to return the width, false to return the height
     * @return measured width or height, 0 if nothing can be measured
     */
    private int measureText(Context context, String text, float textSize, boolean returnWidth) {
        // A missing context, missing or empty text, or a zero size yields 0 instead of creating a
        // view.
        if (context == null || text == null || text.isEmpty() || 0 == textSize) {
            return 0;
        }

        TextView textview = new TextView(context);
        textview.setText(text);

        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textview.setSingleLine(true);

        // Measures the text in isolation and never adds the view to a layout, so the button's own
        // layout is not affected.
        textview.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int measuredWidth = textview.getMeasuredWidth();
        int measuredHeight = textview.getMeasuredHeight();

        return returnWidth ? measuredWidth : measuredHeight;
    }

    private synchronized void adjustWidth() {
        text = getBtnText();
        // getTextSize returns pixels, and the measuring TextView takes them as pixels.
        float textSize = getTextSize();
        int buttonInnerWidth = measureText(getContext(), this.text, textSize,true);
        // An empty label leaves the layout width as it is; with no text the measured width would
        // be 0.
        if(text != null && text.length() > 0 ){
            setButtonWidth(buttonInnerWidth);
        }
    }

    private String getBtnText() {
        String buttonText = "";
        CharSequence text = getText();
        if (text != null) {
            buttonText = text.toString();
        }
        return buttonText;
    }

    private void setButtonWidth(int btnWidth) {
        android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Worked example, assuming a 1080 px screen, 48 px margins and 16 px padding per side:
        // minWidth is 540 and maxWidth is 984. A 300 px label gives 332, which rises to 540; 600
        // gives 632, kept as is; 1000 gives 1032, cut to 984.
        btnWidth += paddingStart + paddingEnd;
        if (btnWidth < minWidth || btnWidth > maxWidth) {
            // Inside the out-of-range branch, any value not above maxWidth must be below minWidth.
            if (btnWidth <= maxWidth) {
                layoutParams.width = minWidth;
            } else {
                layoutParams.width = maxWidth;
            }
        } else {
            layoutParams.width = btnWidth;
        }
        // At large font scales the text can wrap or grow taller, so a fixed height is replaced by
        // wrap content.
        if (ContextUtils.isLargeFontScale(this.getContext())) {
            if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // let the height follow the content
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after attach, when getLayoutParams is normally set; without params setButtonWidth
        // returns without changes.
        adjustWidth();
    }
}
