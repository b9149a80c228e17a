// Stand-in for the quick-card renderer's BorderRadius (outside library, not served).
package com.huawei.quickcard.framework.border;

import com.huawei.quickcard.framework.unit.LengthValue;

/**
 * Corner radii, clockwise from the top left; a null corner is square.
 */
public class BorderRadius {
    LengthValue topLeft;

    LengthValue topRight;

    LengthValue bottomRight;

    LengthValue bottomLeft;

    public void setRadius(LengthValue radius) {
        setRadii(radius, radius, radius, radius);
    }

    public void setRadii(LengthValue topLeft, LengthValue topRight, LengthValue bottomRight,
        LengthValue bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }
}
