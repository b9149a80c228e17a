/*
 * Mutable holder of two strings, first and second, both null until set; it neither reads nor
 * checks them.
 */
package com.huawei.quickcard.framework.background;

/**
 * A pair of string values.
 */

public class ColorPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
