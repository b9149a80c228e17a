// Stand-in for the hms IAP kit's ProductInfoResult (outside library, not served): a successful answer (the stand-in adds no details).
package com.huawei.hms.iap.entity;

public class ProductInfoResult {
}
