// Stand-in for androidx.core TextUtilsCompat (outside library, not served).
package androidx.core.text;

import android.text.TextUtils;

import java.util.Locale;

/** Text helpers over the platform API. */
public final class TextUtilsCompat {
    private TextUtilsCompat() {
    }

    public static int getLayoutDirectionFromLocale(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
