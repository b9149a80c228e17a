// Stand-in for the quick-card renderer's QAnimatorSet (outside library, not served).
package com.huawei.quickcard.framework.animation;

import com.huawei.quickcard.framework.value.QuickCardValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The animations of one view; the property map holds the target value of each animated property.
 */
public class QAnimatorSet {
    private final Map<String, QuickCardValue> propertyMap = new HashMap<>();

    public Map<String, QuickCardValue> getPropertyMap() {
        return propertyMap;
    }
}
