// Stand-in for androidx.activity ActivityResultContract (outside library, not served).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/** Turns an input into an Intent, and a result code with data into an output. */
public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
