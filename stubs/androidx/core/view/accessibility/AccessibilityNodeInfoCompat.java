// Stand-in for androidx.core AccessibilityNodeInfoCompat (outside library, not served).
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps a platform AccessibilityNodeInfo. */
public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo info;

    private AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public static AccessibilityNodeInfoCompat wrap(AccessibilityNodeInfo info) {
        return new AccessibilityNodeInfoCompat(info);
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public void setCheckable(boolean checkable) {
        info.setCheckable(checkable);
    }

    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }
}
