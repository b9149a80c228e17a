// Stand-in for the quick-card renderer's YogaValue (outside library, not served).
package com.facebook.yoga;

/**
 * A length as the node holds it: a value and its unit.
 */
public class YogaValue {
    public static final YogaValue UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);

    public static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);

    public final float value;

    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
