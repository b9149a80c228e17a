// Stand-in for the quick-card renderer's LengthUnit (outside library, not served).
package com.huawei.quickcard.framework.unit;

public enum LengthUnit {
    DP, PX, PERCENT
}
