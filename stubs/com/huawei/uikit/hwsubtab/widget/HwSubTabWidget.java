// Stand-in for the uikit HwSubTabWidget (outside library, not served).
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of text tabs with an indicator under the selected one. A tap on a tab reports
 * c (unselected) for the old tab and b (selected) for the new one, or a (reselected) for the same.
 */
public class HwSubTabWidget extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<com.huawei.uikit.hwsubtab.widget.a> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ColorStateList textColors;
    private int selected = -1;
    private a listener;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = selected >= 0 && selected < getChildCount() ? getChildAt(selected) : null;
                if (tab != null) {
                    canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                            indicatorPaint);
                }
            }
        };
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setWillNotDraw(false);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
    }

    /** Adds tab at position; selects it when setSelected is true. */
    public void a(com.huawei.uikit.hwsubtab.widget.a tab, int position, boolean setSelected) {
        position = Math.max(0, Math.min(position, tabs.size()));
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        if (textColors != null) {
            view.setTextColor(textColors);
        }
        view.setOnClickListener(v -> onTabClicked(tabs.indexOf(tab)));
        tabs.add(position, tab);
        strip.addView(view, position, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        renumber();
        if (selected >= position) {
            selected++;
        }
        if (setSelected) {
            setSubTabSelected(position);
        }
    }

    /** The view of the tab at index, or null. */
    public View b(int index) {
        return index >= 0 && index < strip.getChildCount() ? strip.getChildAt(index) : null;
    }

    /** Removes every tab. */
    public void e() {
        tabs.clear();
        strip.removeAllViews();
        selected = -1;
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    /** Marks the tab at index selected, without telling the listener. */
    public void setSubTabSelected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == index);
        }
        strip.invalidate();
    }

    public void setOnSubTabChangeListener(a listener) {
        this.listener = listener;
    }

    public void setSubTabItemTextColors(ColorStateList colors) {
        textColors = colors;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(colors);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    private void renumber() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
    }

    private void onTabClicked(int index) {
        if (index < 0) {
            return;
        }
        com.huawei.uikit.hwsubtab.widget.a tab = tabs.get(index);
        if (index == selected) {
            if (listener != null) {
                listener.a(tab);
            }
            return;
        }
        com.huawei.uikit.hwsubtab.widget.a old = selected >= 0 ? tabs.get(selected) : null;
        setSubTabSelected(index);
        if (listener != null) {
            if (old != null) {
                listener.c(old);
            }
            listener.b(tab);
        }
    }

    /** Tab change listener: a = reselected, b = selected, c = unselected. */
    public interface a {
        void a(com.huawei.uikit.hwsubtab.widget.a tab);

        void b(com.huawei.uikit.hwsubtab.widget.a tab);

        void c(com.huawei.uikit.hwsubtab.widget.a tab);
    }
}
