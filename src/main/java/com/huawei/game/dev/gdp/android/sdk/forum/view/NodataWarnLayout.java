package com.huawei.game.dev.gdp.android.sdk.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "nothing here" view of the plate and search pages: a picture, one or two warning lines and,
 * for an empty search, a title with up to three pieces of advice. A tap asks the callback to retry,
 * with the warn type set by the page (0 no network, 1 no data).
 */
public class NodataWarnLayout extends LinearLayout {
    private static final int TEXT_SIZE_SP = 14;

    private final ImageView warnImage;

    private final TextView warnTextOne;

    private final TextView warnTextTwo;

    private final TextView titleDesc;

    private final TextView contentDescOne;

    private final TextView contentDescTwo;

    private final TextView contentDescThree;

    private WarnCallBack callBack;

    private int warnType;

    public NodataWarnLayout(Context context) {
        this(context, null);
    }

    public NodataWarnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        warnImage = new ImageView(context);
        int imageSize = (int) (120 * getResources().getDisplayMetrics().density);
        addView(warnImage, new LayoutParams(imageSize, imageSize));
        warnTextOne = addText(context, Gravity.CENTER);
        warnTextTwo = addText(context, Gravity.CENTER);
        titleDesc = addText(context, Gravity.START);
        contentDescOne = addText(context, Gravity.START);
        contentDescTwo = addText(context, Gravity.START);
        contentDescThree = addText(context, Gravity.START);
        warnTextTwo.setVisibility(GONE);
        titleDesc.setVisibility(GONE);
        contentDescOne.setVisibility(GONE);
        contentDescTwo.setVisibility(GONE);
        contentDescThree.setVisibility(GONE);
        setOnClickListener(view -> {
            if (callBack != null) {
                callBack.onRetry(warnType);
            }
        });
    }

    private TextView addText(Context context, int gravity) {
        TextView textView = new TextView(context);
        textView.setGravity(gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(textView, params);
        return textView;
    }

    public void setCallBack(WarnCallBack callBack) {
        this.callBack = callBack;
    }

    public void setWarnImage(int resId) {
        warnImage.setImageResource(resId);
    }

    public void setWarnTextOne(int resId) {
        warnTextOne.setText(resId);
    }

    /**
     * What a retry should do, handed to the callback: 0 no network, 1 no data.
     *
     * @param warnType warn type
     */
    public void setWarnType(int warnType) {
        this.warnType = warnType;
    }

    public void setTitleDesc(String text) {
        titleDesc.setText(text);
    }

    public void setContentDescOne(String text) {
        contentDescOne.setText(text);
    }

    public void setContentDescTwo(String text) {
        contentDescTwo.setText(text);
    }

    public void setContentDescThree(String text) {
        contentDescThree.setText(text);
    }

    /**
     * Colour of every line of text.
     *
     * @param color colour
     */
    public void setDescTextColor(int color) {
        warnTextOne.setTextColor(color);
        warnTextTwo.setTextColor(color);
        titleDesc.setTextColor(color);
        contentDescOne.setTextColor(color);
        contentDescTwo.setTextColor(color);
        contentDescThree.setTextColor(color);
    }

    /**
     * Shows or hides one of the optional lines.
     *
     * @param type       the line
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    public void setItemVisibility(WarnType type, int visibility) {
        View view;
        switch (type) {
            case WARN_TEXTTWO:
                view = warnTextTwo;
                break;
            case TITLE_DESC:
                view = titleDesc;
                break;
            case CONTENT_DESCONE:
                view = contentDescOne;
                break;
            case CONTENT_DESCTWO:
                view = contentDescTwo;
                break;
            default:
                view = contentDescThree;
                break;
        }
        view.setVisibility(visibility);
    }

    /**
     * The optional lines.
     */
    public enum WarnType {
        WARN_TEXTTWO,
        TITLE_DESC,
        CONTENT_DESCONE,
        CONTENT_DESCTWO,
        CONTENT_DESCTHREE
    }

    /**
     * Told when the player taps the view.
     */
    public interface WarnCallBack {
        /**
         * 重试
         *
         * @param warnType the warn type the page set
         */
        void onRetry(int warnType);
    }
}
