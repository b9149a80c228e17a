package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory that names its threads with a prefix and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger();

    private String namePrefix;

    /**
     * Creates a new instance of the NamedThreadFactory.
     *
     * @param namePrefix the prefix to use for created thread names.
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    /**
     * Creates a thread named after the prefix and the next number.
     *
     * @param r the content of the thread
     * @return the newly created thread
     */
    @Override
    public Thread newThread(Runnable r) {
        // The counter is incremented before use, so numbering starts at 1 ("prefix#1",
        // "prefix#2"), and numbers stay unique across calling threads.
        Thread t = new Thread(r, namePrefix + "#" + counter.incrementAndGet());
        return t;
    }
}
