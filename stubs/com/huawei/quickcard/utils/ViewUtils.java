// Stand-in for the quick-card renderer's ViewUtils (outside library, not served).
package com.huawei.quickcard.utils;

import android.view.View;
import android.view.ViewParent;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.QuickCardRoot;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static int dip2IntPx(View view, float dp) {
        return Math.round(dip2FloatPx(view, dp));
    }

    public static float dip2FloatPx(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }

    public static float parseFloat(String s, float def) {
        if (s == null) {
            return def;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The context of the card whose root holds the view (the view itself included); null when the
     * view is not inside a card.
     */
    public static CardContext getCardContext(View view) {
        View current = view;
        while (current != null) {
            if (current instanceof QuickCardRoot) {
                return ((QuickCardRoot) current).getCardContext();
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
