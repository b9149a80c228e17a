// Stand-in for the card engine's exposure interceptor (outside library, not served).
package com.huawei.flexiblelayout.services.exposure.impl;

/** Adjusts exposure of views of a kind (e.g. ViewPager2 pages); this stand-in reports no exposure. */
public interface ExposureInterceptor {
}
