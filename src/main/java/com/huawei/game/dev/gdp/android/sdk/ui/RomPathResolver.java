package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.Build;

/**
 * Class paths of system classes differ between ROMs: on HONOR devices the vendor classes live
 * under com.hihonor instead of com.huawei.
 */
public final class RomPathResolver {
    private static final String HUAWEI_PREFIX = "com.huawei.";

    private static final String HONOR_PREFIX = "com.hihonor.";

    private RomPathResolver() {
    }

    /**
     * The class path on this device's ROM.
     *
     * @param source class path under com.huawei
     * @return the HONOR class path on HONOR devices, else null (the path is used as it is)
     */
    public static String resolvePath(String source) {
        if ("HONOR".equalsIgnoreCase(Build.MANUFACTURER) && source.startsWith(HUAWEI_PREFIX)) {
            return HONOR_PREFIX + source.substring(HUAWEI_PREFIX.length());
        }
        return null;
    }
}
