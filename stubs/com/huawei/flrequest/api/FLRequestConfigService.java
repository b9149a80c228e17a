// Stand-in for the card request library's FLRequestConfigService (outside library, not served).
package com.huawei.flrequest.api;

/** The app's request settings, registered as an engine service (nothing in this tree reads them). */
public interface FLRequestConfigService {
}
