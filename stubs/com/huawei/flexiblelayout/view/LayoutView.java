// Stand-in for the card engine's LayoutView (outside library, not served).
package com.huawei.flexiblelayout.view;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

/** The view side of an FLayout: FLayout.bind calls mount(layout), unbind calls mount(null). */
public interface LayoutView {
    enum ScrollDirection { VERTICAL, HORIZONTAL }

    ScrollDirection getScrollDirection();

    View getView();

    void mount(FLayout layout);

    /** The layout got another data source. */
    void onDataSourceChanged();

    /** Items of the layout's data source changed (request says which; null means all). */
    void requestDataChanged(FLDataChangedRequest request);
}
