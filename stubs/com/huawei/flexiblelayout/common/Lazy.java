// Stand-in for the card engine's Lazy (outside library, not served).
package com.huawei.flexiblelayout.common;

/** Creates its value on the first get. */
public abstract class Lazy<T> {
    private T value;

    protected abstract T create();

    public synchronized T get() {
        if (value == null) {
            value = create();
        }
        return value;
    }
}
