package com.huawei.page.tabcontent.view;

import com.huawei.flexiblelayout.services.exposure.impl.ExposureInterceptor;

/**
 * Exposure interceptor for the pages of a ViewPager2, added once to the engine's exposure service
 * by DefaultTabContentPager.
 */
public class ViewPager2ExposureInterceptor implements ExposureInterceptor {
}
