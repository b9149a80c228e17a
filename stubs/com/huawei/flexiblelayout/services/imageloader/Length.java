// Stand-in for the card engine's image Length (outside library, not served).
package com.huawei.flexiblelayout.services.imageloader;

/** A length in dp (DEFAULT) or percent. */
public final class Length {
    public enum Unit { DEFAULT, PERCENT }

    public final float value;

    public final Unit unit;

    private Length(float value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static Length make(float value, Unit unit) {
        return new Length(value, unit == null ? Unit.DEFAULT : unit);
    }
}
