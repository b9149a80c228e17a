/*
 * A text view whose clickable state is reset on every ACTION_DOWN, before the touch is passed on
 * to the normal handling. A press strictly inside the horizontal band given to setClickableRange
 * makes the view non-clickable. A press outside the band makes it clickable. Until a range is set,
 * the band is 0–0, so every press counts as outside.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.game.dev.gdp.android.sdk.ui.ContextUtils;

public class NickNameFakeView extends AppCompatTextView {
    private boolean rightToLeft = false;
    private float rangeStart;
    private float rangeEnd;

    public NickNameFakeView(Context context) {
        super(context);
    }

    public NickNameFakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NickNameFakeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *  set Clickable Range of text.
     *
     * @param rangeStart start range
     * @param rangeEnd end range
     */
    public void setClickableRange(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        // The layout direction is read only here, so a later direction change is not seen until
        // the range is set again.
        this.rightToLeft = ContextUtils.isRtl(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean clickable = true;
            // mirrored range in RTL mode
            if (!rightToLeft) {
                if (x < rangeEnd && x > rangeStart) {
                    clickable = false;
                }
            } else {
                // In RTL the band is mirrored across the measured width: with width 300 and range
                // 20–100, a press between x 200 and 280 counts as inside.
                float start = this.getMeasuredWidth() - rangeStart;
                float end = this.getMeasuredWidth() - rangeEnd;
                if (x < start && x > end) {
                    clickable = false;
                }
            }
            setClickable(clickable);
        }
        return super.onTouchEvent(event);
    }
}
