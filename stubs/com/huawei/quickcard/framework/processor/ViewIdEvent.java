// Stand-in for the quick-card renderer's ViewIdEvent (outside library, not served).
package com.huawei.quickcard.framework.processor;

import android.view.View;

/**
 * Posted on the card's event bus when a view's id is set or cleared (id null).
 */
public class ViewIdEvent {
    private final String id;

    private final View view;

    public ViewIdEvent(String id, View view) {
        this.id = id;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public View getView() {
        return view;
    }
}
