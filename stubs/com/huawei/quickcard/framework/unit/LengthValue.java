// Stand-in for the quick-card renderer's LengthValue (outside library, not served).
package com.huawei.quickcard.framework.unit;

/**
 * A length and its unit; a PERCENT value is a fraction (0.5 for 50%).
 */
public class LengthValue {
    public final float value;

    public final LengthUnit unit;

    public LengthValue(float value, LengthUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
