// Stand-in for the hms IAP kit's ConsumeOwnedPurchaseResult (outside library, not served): a successful answer (the stand-in adds no details).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
