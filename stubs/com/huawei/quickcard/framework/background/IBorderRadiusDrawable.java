// Stand-in for the quick-card renderer's IBorderRadiusDrawable (outside library, not served).
package com.huawei.quickcard.framework.background;

import com.huawei.quickcard.framework.border.Border;

/**
 * A background drawable that follows the view's border.
 */
public interface IBorderRadiusDrawable {
    void setBorder(Border border);
}
