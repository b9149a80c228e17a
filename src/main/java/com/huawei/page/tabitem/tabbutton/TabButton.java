/*
 * Flexible-layout card registered as "tabbutton" that shows the name from its TabButtonData in a
 * plain TextView. build creates the view, and setData then writes into it, so build must run
 * first.
 */
package com.huawei.page.tabitem.tabbutton;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;

@FLCardDefine(type = "tabbutton")
public class TabButton extends FLCard<TabButtonData> {

    private TextView textView;

    @Override
    public View build(FLContext flContext, ViewGroup parentView) {
        textView = new TextView(flContext.getContext());
        return textView;
    }

    /**
     * Left empty, so the card attaches no click behaviour of its own.
     */
    @Override
    protected void setClickAction(FLContext flContext) {

    }

    @Override
    protected void setData(FLContext flContext, FLDataGroup sourceData, TabButtonData data) {
        textView.setText(data.getName());
    }
}
