// Stand-in for the card engine's ServiceTokenProvider (outside library, not served).
package com.huawei.flexiblelayout.services;

public interface ServiceTokenProvider {
    ServiceToken getServiceToken();
}
