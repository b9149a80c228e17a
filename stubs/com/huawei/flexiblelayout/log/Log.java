// Stand-in for the card engine's Log (outside library, not served).
package com.huawei.flexiblelayout.log;

/** Engine log facade: lines go to the node set by setLogNode, or to android.util.Log. */
public final class Log {
    private static volatile LogNode node = android.util.Log::println;

    private Log() {
    }

    public static void setLogNode(LogNode logNode) {
        node = logNode == null ? android.util.Log::println : logNode;
    }

    public static void i(String tag, String message) {
        node.println(android.util.Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        node.println(android.util.Log.WARN, tag, message);
    }

    public static void w(String tag, String message, Throwable error) {
        node.println(android.util.Log.WARN, tag, message + '\n' + android.util.Log.getStackTraceString(error));
    }

    public static void e(String tag, String message) {
        node.println(android.util.Log.ERROR, tag, message);
    }
}
