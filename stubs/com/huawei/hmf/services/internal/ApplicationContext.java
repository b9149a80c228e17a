// Stand-in for hmf's ApplicationContext (outside library, not served): the app context, kept by the SDK's AppContextHolder.
package com.huawei.hmf.services.internal;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;

public final class ApplicationContext {
    private ApplicationContext() {
    }

    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }
}
