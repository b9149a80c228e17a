// Stand-in for the card engine's FLayoutContainer (outside library, not served).
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.FLayout;

/** A cell that shows a child FLayout. */
public interface FLayoutContainer {
    /** Tells listeners once the child layout has a view. */
    interface BoundFLayout {
        interface Listener {
            void onBind(FLayout layout);
        }

        void whenBound(Listener listener);
    }

    FLayout getFLayout();

    /** By default the listener runs at once if the child layout already has a view, else never. */
    default BoundFLayout getBoundFLayout() {
        return listener -> {
            FLayout layout = getFLayout();
            if (layout != null && layout.getView() != null) {
                listener.onBind(layout);
            }
        };
    }
}
