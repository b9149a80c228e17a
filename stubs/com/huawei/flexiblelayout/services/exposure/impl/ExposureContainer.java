// Stand-in for the card engine's ExposureContainer (outside library, not served).
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;

import java.util.List;

/** A layout view whose items exposure tracking can walk. */
public interface ExposureContainer {
    CardAttachStateOwner getAttachStateOwner();

    List<Visit> getExposureItems();
}
