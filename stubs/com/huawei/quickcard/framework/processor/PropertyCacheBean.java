// Stand-in for the quick-card renderer's PropertyCacheBean (outside library, not served).
package com.huawei.quickcard.framework.processor;

import android.view.View;

import com.huawei.quickcard.framework.animation.QAnimatorSet;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-view state kept by the renderer (see ValueUtils). On a card's root view, the id map finds
 * each view by its string id.
 */
public class PropertyCacheBean {
    private String id;

    private float viewHeightPercent;

    private boolean heightDefined;

    private QAnimatorSet animatorSet;

    private final Map<String, WeakReference<View>> idMap = new HashMap<>();

    /**
     * A view is animated once its animator set has been asked for.
     */
    public boolean isAnimationView() {
        return animatorSet != null;
    }

    public QAnimatorSet getQAnimatorSet(View view) {
        if (animatorSet == null) {
            animatorSet = new QAnimatorSet();
        }
        return animatorSet;
    }

    public void setViewHeightPercent(float viewHeightPercent) {
        this.viewHeightPercent = viewHeightPercent;
    }

    public void setHeightDefined(boolean heightDefined) {
        this.heightDefined = heightDefined;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void putViewIntoIdMap(String id, View view) {
        idMap.put(id, new WeakReference<>(view));
    }

    public void removeViewFromIdMap(String id) {
        idMap.remove(id);
    }

}
