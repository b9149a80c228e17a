package com.huawei.game.dev.gdp.android.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

/**
 * Pager of the picture preview. Dragging past the first or the last picture pulls the pages along
 * by a third of the drag, and they spring back when the finger lifts.
 */
public class GdpBounceViewPager extends HwViewPager {
    private static final float PULL_RATIO = 3f;

    private static final long SPRING_BACK_MS = 200L;

    private int pageCount;

    private float downX;

    public GdpBounceViewPager(Context context) {
        super(context);
    }

    public GdpBounceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置页数
     *
     * @param pageCount number of pictures
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                boolean pastFirst = getCurrentItem() == 0 && dx > 0;
                boolean pastLast = getCurrentItem() == pageCount - 1 && dx < 0;
                if (pageCount > 0 && (pastFirst || pastLast)) {
                    setTranslationX(dx / PULL_RATIO);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTranslationX() != 0f) {
                    animate().translationX(0f).setDuration(SPRING_BACK_MS).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
