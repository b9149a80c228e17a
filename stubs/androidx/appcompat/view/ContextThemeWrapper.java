// Stand-in for androidx.appcompat ContextThemeWrapper (outside library, not served).
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/** A context with its own theme, as Glide builds one for drawable resources. */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
