// Stand-in for androidx.core ActivityOptionsCompat (outside library, not served).
package androidx.core.app;

import android.os.Bundle;

/** Launch options handed to an activity result registry. */
public class ActivityOptionsCompat {
    private final Bundle bundle;

    protected ActivityOptionsCompat(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }
}
