package com.huawei.page.tabitem.bottomtabitem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.page.tabitem.TabItem;
import com.huawei.page.tabitem.TabItemData;
import com.huawei.page.tabitem.TabItemView;

/**
 * Tab item shown as a bottom navigation bar, one menu entry per tab button.
 */
public class BottomTabItem extends TabItem<TabItemData> {
    public static final String TYPE = "tabitem";

    @Override
    protected TabItemView buildView(FLContext flContext) {
        return new BottomTabItemView(new BottomNavigationView(flContext.getContext()));
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
