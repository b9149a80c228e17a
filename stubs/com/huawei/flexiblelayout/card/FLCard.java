// Stand-in for the card engine's FLCard (outside library, not served).
package com.huawei.flexiblelayout.card;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.data.FLCardData;

/** A leaf cell: build makes its view (not attached to parent), setData fills it. */
public abstract class FLCard<T extends FLCardData> extends FLCell<T> {
    protected abstract View build(FLContext context, ViewGroup parent);

    protected void setClickAction(FLContext context) {
    }

    @Override
    void buildCell(FLContext context, T data, ViewGroup parent) {
        setRootView(build(context, parent));
        setClickAction(context);
    }
}
