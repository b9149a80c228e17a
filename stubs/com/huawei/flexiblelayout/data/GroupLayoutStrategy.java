// Stand-in for the card engine's group layout strategy (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.adapter.ViewContainer;

/** Makes the view container that renders one item (node) of a data group. */
public interface GroupLayoutStrategy {
    ViewContainer createContainer();
}
