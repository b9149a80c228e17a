package com.huawei.page.tabcontent.service;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.page.tabcontent.TabContentData;
import com.huawei.page.tabcontent.adapter.TabContentAdapter;
import com.huawei.page.tabcontent.view.TabContentPager;

/**
 * Hooks into tab content; registered with FLEngine.registerService. Either method may return null
 * to keep the default ViewPager2 pager or adapter.
 */
public interface FLTabContentService {
    TabContentPager onCreateView(FLContext context);

    TabContentAdapter onCreateAdapter(FLContext context, FLayout layout, TabContentData data);
}
