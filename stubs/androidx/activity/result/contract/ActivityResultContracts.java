// Stand-in for androidx.activity ActivityResultContracts (outside library, not served).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

/** The standard contracts the code uses. */
public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Starts the given Intent and hands back the raw result. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }
}
