/*
 * Every level method funnels into log, which asks the AndroidLogger whether the tag and level may
 * be written before building a LogRecord, so a filtered call creates no record. The short names
 * and the exception variants only delegate to the full methods, and a Throwable is turned into its
 * stack trace appended to the message.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.util.Log;

/**
 * The SDK's log calls, handed to the AndroidLogger.
 */
public final class Logger {
    private static final BaseLogger LOGGER = new AndroidLogger();

    private Logger() {
    }

    private static void log(LogLevel level, String tag, String msg) {
        if (LOGGER.isLoggable(tag, level)) {
            LOGGER.write(new LogRecord(tag, level, msg));
        }
    }

    /**
     * A null throwable leaves the message as it is; otherwise the stack trace follows on a new
     * line.
     */
    private static String withThrowable(String msg, Throwable t) {
        return t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
    }

    /**
     * Asks about the SDK's tag prefix, not about any single tag.
     */
    public static boolean isDebugEnabled() {
        return LOGGER.isLoggable(SdkTag.getPrefix(), LogLevel.DEBUG);
    }

    public static void debug(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(LogLevel.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(LogLevel.ERROR, tag, withThrowable(msg, t));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void printException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
