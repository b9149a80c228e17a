// Stand-in for the card engine's Visit marker (outside library, not served).
package com.huawei.flexiblelayout.adapter;

/** Something exposure tracking can walk (a view container). */
public interface Visit {
}
