// Stand-in for the card request library's JsonBean (outside library, not served).
package com.huawei.flrequest.impl.bean;

/** Base of beans that are read from and written to JSON by their fields. */
public class JsonBean {
}
