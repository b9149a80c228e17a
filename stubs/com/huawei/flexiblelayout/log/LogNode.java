// Stand-in for the card engine's log sink (outside library, not served).
package com.huawei.flexiblelayout.log;

/** Receives every line the engine logs; level is an android.util.Log priority. */
public interface LogNode {
    void println(int level, String tag, String message);
}
