// Stand-in for the card engine's ViewContainer (outside library, not served).
package com.huawei.flexiblelayout.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLDataGroup;

/**
 * Renders one item of a data group: the item the cursor stands on, or the next one when the cursor has not
 * started yet.
 */
public interface ViewContainer {
    View createView(FLContext context, FLDataGroup.Cursor cursor, ViewGroup parent);

    void setData(FLContext context, FLDataGroup.Cursor cursor);

    void unsetData(FLContext context);
}
