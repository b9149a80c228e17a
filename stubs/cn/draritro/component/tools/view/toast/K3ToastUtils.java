// Stand-in for the draritro component K3ToastUtils (outside library, not served).
package cn.draritro.component.tools.view.toast;

import android.app.Activity;
import android.widget.Toast;

/** Shows toasts on the activity's UI thread. */
public final class K3ToastUtils {
    private K3ToastUtils() {
    }

    public static void showLong(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }
}
