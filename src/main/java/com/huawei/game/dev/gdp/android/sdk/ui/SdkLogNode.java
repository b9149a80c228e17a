/*
 * Maps the card engine's Android log levels onto Logger. ERROR, WARN and INFO keep their level,
 * while VERBOSE, DEBUG, ASSERT and any other value go to debug.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.util.Log;

import com.huawei.flexiblelayout.log.LogNode;

/**
 * Hands the card engine's log lines to the SDK's Logger.
 */
public class SdkLogNode implements LogNode {
    @Override
    public void println(int level, String tag, String message) {
        switch (level) {
            case Log.ERROR:
                Logger.error(tag, message);
                break;
            case Log.WARN:
                Logger.warn(tag, message);
                break;
            case Log.INFO:
                Logger.info(tag, message);
                break;
            default:
                Logger.debug(tag, message);
                break;
        }
    }
}
