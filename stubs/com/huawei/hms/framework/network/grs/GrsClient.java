// Stand-in for the hms GRS kit's GrsClient (outside library, not served): no route service here, so it knows no URLs.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GrsClient {
    public GrsClient(Context context, GrsBaseInfo info) {
    }

    /** Always an empty (writable) map, so callers use the addresses bundled in their asset file. */
    public Map<String, String> synGetGrsUrls(String serviceName) {
        return new HashMap<>();
    }
}
