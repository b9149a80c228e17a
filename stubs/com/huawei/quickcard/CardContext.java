// Stand-in for the quick-card renderer's CardContext (outside library, not served).
package com.huawei.quickcard;

/**
 * One rendered card: its root and its event bus.
 */
public class CardContext {
    private final QuickCardRoot root;

    private final EventBus eventBus = new EventBus();

    public CardContext(QuickCardRoot root) {
        this.root = root;
    }

    public QuickCardRoot getRoot() {
        return root;
    }

    public EventBus eventBus() {
        return eventBus;
    }
}
