// Stand-in for androidx.core ActivityCompat (outside library, not served).
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/** Activity helpers over the platform API. */
public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
