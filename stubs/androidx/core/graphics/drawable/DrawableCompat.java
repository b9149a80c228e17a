// Stand-in for androidx.core DrawableCompat (outside library, not served).
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** Drawable helpers; the platform drawables tint themselves, so wrap returns the drawable. */
public final class DrawableCompat {
    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
