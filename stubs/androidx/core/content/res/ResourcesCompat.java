// Stand-in for androidx.core ResourcesCompat (outside library, not served).
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Resources helpers over the platform API. */
public final class ResourcesCompat {
    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
