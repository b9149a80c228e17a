package com.huawei.page;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The root view of a page: the page node's children one below the other. PageInstanceManager only
 * puts a layout into its Frame when the layout's view is a PageView.
 */
public class PageView extends LinearLayout {
    public PageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
