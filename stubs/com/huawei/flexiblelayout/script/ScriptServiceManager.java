// Stand-in for the card engine's ScriptServiceManager (outside library, not served).
package com.huawei.flexiblelayout.script;

import android.content.Context;

/** Makes script services; no script engine is part of this stand-in, so the service does nothing. */
public final class ScriptServiceManager {
    private static final ScriptServiceManager INSTANCE = new ScriptServiceManager();

    public static ScriptServiceManager getInstance() {
        return INSTANCE;
    }

    public IScriptService createService(Context context) {
        return new IScriptService() {
        };
    }
}
