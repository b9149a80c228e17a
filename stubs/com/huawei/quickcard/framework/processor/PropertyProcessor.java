// Stand-in for the quick-card renderer's PropertyProcessor (outside library, not served).
package com.huawei.quickcard.framework.processor;

import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * Handles one or more attributes of a view: the renderer parses each raw value once with
 * parseToValue, then applies it with setProperty (at once when isImmediate).
 */
public interface PropertyProcessor<T> {
    boolean isImmediate();

    QuickCardValue parseToValue(String name, Object value);

    void setProperty(T view, String name, QuickCardValue value);
}
