// Stand-in for the quick-card renderer's ValueUtils (outside library, not served).
package com.huawei.quickcard.utils;

import android.view.View;

import com.huawei.quickcard.framework.processor.PropertyCacheBean;

import java.util.Map;
import java.util.WeakHashMap;

public final class ValueUtils {
    private static final Map<View, PropertyCacheBean> BEANS = new WeakHashMap<>();

    private ValueUtils() {
    }

    /**
     * The view's cache bean, created on first use and kept as long as the view lives.
     */
    public static synchronized PropertyCacheBean obtainPropertyCacheBeanFromView(View view) {
        PropertyCacheBean bean = BEANS.get(view);
        if (bean == null) {
            bean = new PropertyCacheBean();
            BEANS.put(view, bean);
        }
        return bean;
    }
}
