// Stand-in for the uikit HwSubTabWidget's tab (outside library, not served).
package com.huawei.uikit.hwsubtab.widget;

/** A sub tab: its text and, once added, its position b(). */
public class a {
    final HwSubTabWidget parent;
    final CharSequence text;
    int position = -1;

    public a(HwSubTabWidget parent, CharSequence text) {
        this.parent = parent;
        this.text = text;
    }

    public int b() {
        return position;
    }

    public CharSequence getText() {
        return text;
    }
}
