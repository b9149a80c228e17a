// Stand-in for the hms network kit's NetworkKit (outside library, not served): the client here needs no set-up.
package com.huawei.hms.network;

import android.content.Context;

public final class NetworkKit {
    private NetworkKit() {
    }

    /** Nothing to load: the stand-in client is plain HttpURLConnection, so init always succeeds. */
    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public interface Callback {
        void onResult(boolean result);
    }
}
