/*
 * Writes each log record to logcat and to a file, handing a 1048576 buffer value and a null first
 * argument to the base logger. write prints the bare message to logcat, under the SDK prefix
 * joined to the record's tag, and then passes the header plus message to the inherited
 * writeToFile. Whether logcat gets the message depends on a per-level switch, but the file write
 * is attempted whatever that switch says. An OutOfMemoryError raised during either step is caught,
 * so write does not pass it on.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.util.Log;

public class AndroidLogger extends BaseLogger {
    /**
     * 1048576 is 1024 × 1024.
     */
    private static final long BUFFER = 1048576L;

    public AndroidLogger() {
        super(null, BUFFER);
    }

    @Override
    public void write(LogRecord m) {
        try {
            String msg = m.getMessage();
            printLog(m.tag, m.level, msg);
            String str = m.getHeader() + msg;
            writeToFile(m.tag, m.level, str);
        } catch (OutOfMemoryError error) {
            Log.e("AndroidLogger", "write error");
        }
    }

    @Override
    public boolean isLoggable(String tag, LogLevel level) {
        return checkLoggable(tag, level);
    }

    private void printLog(String tag, LogLevel level, String msg) {
        // For a disabled level, a fixed warning goes to logcat under the unprefixed tag, in place
        // of the message.
        if (!isLevelEnabled(level)) {
            Log.w(tag, "Logs cannot be printed to logcat.");
            return;
        }

        String prefixTag = SdkTag.getPrefix() + "." + tag;
        // Values 2 to 6 are android.util.Log's VERBOSE, DEBUG, INFO, WARN and ERROR constants; any
        // other value is logged as a warning that carries the level's name in brackets.
        switch (level.getValue()) {
            case 2:
                Log.v(prefixTag, msg);
                break;
            case 3:
                Log.d(prefixTag, msg);
                break;
            case 4:
                Log.i(prefixTag, msg);
                break;
            case 5:
                Log.w(prefixTag, msg);
                break;
            case 6:
                Log.e(prefixTag, msg);
                break;
            default:
                Log.w(prefixTag, "[" + level.toString() + "] " + msg);
                break;
        }
    }

    /**
     * Debug and info are also enabled whenever isDebugMode holds, while warn and error depend only
     * on the warn switch. Every other value, verbose included, falls to the default branch and is
     * disabled.
     */
    private boolean isLevelEnabled(LogLevel level) {
        boolean isEnabled = true;
        switch (level.getValue()) {
            case 3:
                isEnabled = LogSwitch.isDebugEnabled() || isDebugMode();
                break;
            case 4:
                isEnabled = LogSwitch.isInfoEnabled() || isDebugMode();
                break;
            case 5:
            case 6:
                isEnabled = LogSwitch.isWarnEnabled();
                break;
            default:
                isEnabled = false;
                break;
        }

        return isEnabled;
    }
}
