// Stand-in for androidx.core ViewCompat (outside library, not served).
package androidx.core.view;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/** View helpers over the platform API. */
public class ViewCompat {
    public static final int LAYOUT_DIRECTION_LTR = View.LAYOUT_DIRECTION_LTR;
    public static final int LAYOUT_DIRECTION_RTL = View.LAYOUT_DIRECTION_RTL;

    protected ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        if (delegate == null) {
            view.setAccessibilityDelegate(null);
            return;
        }
        // Only onInitializeAccessibilityNodeInfo reaches the compat delegate here, and the other
        // callbacks keep their platform defaults; androidx routes all of them through it.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                delegate.onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat.wrap(info));
            }
        });
    }
}
