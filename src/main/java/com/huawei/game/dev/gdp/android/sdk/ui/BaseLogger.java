package com.huawei.game.dev.gdp.android.sdk.ui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A log sink: decides which records it takes and may copy them to a file of bounded size.
 */
public abstract class BaseLogger {
    private final String logPath;

    private final long maxFileSize;

    protected BaseLogger(String logPath, long maxFileSize) {
        this.logPath = logPath;
        this.maxFileSize = maxFileSize;
    }

    public abstract void write(LogRecord record);

    public abstract boolean isLoggable(String tag, LogLevel level);

    /**
     * Info and above are always taken; debug and verbose only in debug mode.
     */
    protected boolean checkLoggable(String tag, LogLevel level) {
        return level.getValue() >= LogLevel.INFO.getValue() || isDebugMode();
    }

    protected boolean isDebugMode() {
        return AppConfig.isDebug();
    }

    /**
     * Appends the line to the log file when a path was given; the file is started over once it
     * passes the size limit.
     */
    protected void writeToFile(String tag, LogLevel level, String line) {
        if (logPath == null) {
            return;
        }
        File file = new File(logPath);
        boolean append = !file.exists() || file.length() < maxFileSize;
        try (Writer writer = new FileWriter(file, append)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            android.util.Log.w("BaseLogger", "write log file failed: " + tag + " " + level);
        }
    }
}
