// Stand-in for hmf's ModuleProvider (outside library, not served): a module's set-up hooks.
package com.huawei.hmf.services;

import android.content.Context;

import com.huawei.hmf.services.internal.ApplicationContext;

public abstract class ModuleProvider {
    protected abstract void initialize();

    /** Exposes no APIs unless a subclass adds them. */
    protected ApiSet register() {
        return new ApiSet();
    }

    protected Context getContext() {
        return ApplicationContext.getContext();
    }
}
