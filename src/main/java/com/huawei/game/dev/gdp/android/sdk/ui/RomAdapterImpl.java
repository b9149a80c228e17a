/*
 * Singleton adapter that resolves a path through RomPathResolver. When the resolver returns null
 * or an empty string, it falls back to the input as given.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.text.TextUtils;

public class RomAdapterImpl implements RomAdapterSource {
    private RomAdapterImpl() {
    }

    public static RomAdapterImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String resolve(String source) {
        String path = RomPathResolver.resolvePath(source);
        return TextUtils.isEmpty(path) ? source : path;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the same instance is
     * always returned.
     */
    private static final class SingletonHolder {
        private static final RomAdapterImpl INSTANCE = new RomAdapterImpl();
    }
}
