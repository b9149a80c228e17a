/*
 * Holds one log entry and builds its header line; the time and thread are taken at construction,
 * so the header shows when and on which thread the call was made.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log line: its tag, level and message, and a header with time, thread and level.
 */
public class LogRecord {
    final String tag;

    final LogLevel level;

    private final String message;

    private final long time = System.currentTimeMillis();

    private final String thread = Thread.currentThread().getName();

    LogRecord(String tag, LogLevel level, String message) {
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getHeader() {
        // A new formatter on each call, since SimpleDateFormat keeps state and is not thread-safe;
        // the level prints its enum name, such as WARN.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return date + " " + Process.myPid() + " " + thread + " " + level + " " + tag + ": ";
    }
}
