/*
 * Eagerly created singleton that stores no Context of its own: getContext and setContext forward
 * to the ContextProvider singleton.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

public class AppContextHolder {

    private static AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    private AppContextHolder() {}

    public Context getContext() {
        return ContextProvider.getInstance().getContext();
    }

    /**
     * Returns the same object as getContext. It does not call getApplicationContext, so it returns
     * whatever context was set.
     */
    public Context getAppContext() {
        return getContext();
    }

    public void setContext(Context context) {
        ContextProvider.getInstance().setContext(context);
    }
}
