// Stand-in for androidx.appcompat AppCompatResources (outside library, not served).
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resource helpers over the platform API. */
public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
