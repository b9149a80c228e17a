package com.huawei.page;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.frame.FrameCard;
import com.huawei.page.tabcontent.TabContent;
import com.huawei.page.tabitem.bottomtabitem.BottomTabItem;
import com.huawei.page.tabitem.tabbutton.TabButton;
import com.huawei.page.tabs.Tabs;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registers the page framework's own cards and nodes with an engine, once per engine.
 */
public final class PageRegistry {
    private static final PageRegistry INSTANCE = new PageRegistry();

    private final Set<FLEngine> registered = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    private PageRegistry() {
    }

    public static PageRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Register the page types with the engine unless that was already done for it.
     *
     * @param engine engine
     */
    public void runOnce(FLEngine engine) {
        if (engine == null || !registered.add(engine)) {
            return;
        }
        engine.register(PageNode.TYPE, PageNode.class);
        engine.register(FlowList.TYPE, FlowList.class);
        engine.register(FrameCard.TYPE_FRAME, FrameCard.class);
        engine.register(Tabs.TYPE, Tabs.class);
        engine.register(BottomTabItem.TYPE, BottomTabItem.class);
        engine.register(TabContent.TYPE, TabContent.class);
        engine.register("tabbutton", TabButton.class);
    }
}
