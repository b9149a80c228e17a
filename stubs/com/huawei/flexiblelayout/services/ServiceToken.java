// Stand-in for the card engine's ServiceToken (outside library, not served).
package com.huawei.flexiblelayout.services;

/** Identifies the service scope of one FLayout. */
public final class ServiceToken {
}
