// Stand-in for the card engine's FLDataChangedRequest (outside library, not served).
package com.huawei.flexiblelayout.data.changed;

/** Describes a change of a data source: all items, or a range of item positions inserted, removed or changed. */
public final class FLDataChangedRequest {
    public enum Kind { ALL, INSERTED, REMOVED, CHANGED }

    private final Kind kind;

    private final int position;

    private final int count;

    public FLDataChangedRequest(Kind kind, int position, int count) {
        this.kind = kind;
        this.position = position;
        this.count = count;
    }

    public Kind getKind() {
        return kind;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }
}
