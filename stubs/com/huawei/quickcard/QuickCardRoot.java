// Stand-in for the quick-card renderer's QuickCardRoot (outside library, not served).
package com.huawei.quickcard;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root view of a rendered card; it owns the card's context.
 */
public class QuickCardRoot extends FrameLayout {
    private final CardContext cardContext;

    public QuickCardRoot(Context context) {
        super(context);
        cardContext = new CardContext(this);
    }

    public ViewGroup getRootViewGroup() {
        return this;
    }

    public CardContext getCardContext() {
        return cardContext;
    }
}
