// Stand-in for the draritro component K3Logger (outside library, not served).
package cn.draritro.component.tools.log;

import android.util.Log;

/** Debug logs tagged with their area. */
public final class K3Logger {
    private K3Logger() {
    }

    public static void d(K3LogMode mode, String message) {
        Log.d("K3_" + mode.name(), String.valueOf(message));
    }
}
