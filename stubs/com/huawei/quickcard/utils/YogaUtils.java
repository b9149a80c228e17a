// Stand-in for the quick-card renderer's YogaUtils (outside library, not served).
package com.huawei.quickcard.utils;

import android.view.View;

import com.facebook.yoga.YogaNode;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Yoga node the renderer's flex layout keeps for each of its views.
 */
public final class YogaUtils {
    private static final Map<View, YogaNode> NODES = new WeakHashMap<>();

    private YogaUtils() {
    }

    /**
     * Null for a view outside a flex layout.
     */
    public static synchronized YogaNode getYogaNode(View view) {
        return NODES.get(view);
    }
}
