// Stand-in for the card engine's Visitor (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import com.huawei.flexiblelayout.card.FLNode;

public interface Visitor {
    /** Returns false to stop the walk. */
    boolean onVisitNode(FLNode<?> node);
}
