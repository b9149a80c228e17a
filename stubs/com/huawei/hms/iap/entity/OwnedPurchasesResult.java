// Stand-in for the hms IAP kit's OwnedPurchasesResult (outside library, not served): the products the user owns.
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> itemList;

    public OwnedPurchasesResult(List<String> itemList) {
        this.itemList = itemList;
    }

    /** Product ids of the owned purchases. */
    public List<String> getItemList() {
        return itemList;
    }
}
