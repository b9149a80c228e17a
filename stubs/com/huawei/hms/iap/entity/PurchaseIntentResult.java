// Stand-in for the hms IAP kit's PurchaseIntentResult (outside library, not served): the payment screen to start, if any.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    /** Pass to startResolutionForResult to open the payment screen; without a resolution nothing can be paid. */
    public Status getStatus() {
        return status;
    }
}
