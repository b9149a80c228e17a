// Stand-in for the secure library's SafeIntent (outside library, not served).
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;

/** A copy of an Intent whose extra getters return a default instead of throwing on bad extras. */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
