// Stand-in for the card engine's CardAttachStateOwnerImpl (outside library, not served).
package com.huawei.flexiblelayout.services.exposure.impl;

import com.huawei.flexiblelayout.adapter.Visit;
import com.huawei.flexiblelayout.services.exposure.CardAttachStateOwner;

/** No exposure is reported by this stand-in, so attach changes go nowhere. */
public class CardAttachStateOwnerImpl implements CardAttachStateOwner {
    public void notifyAttachStateChanged(boolean attached, Visit item) {
    }
}
