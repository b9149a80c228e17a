// Stand-in for the card engine's FLDataGroup (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.adapter.NodeContainer;
import com.huawei.flexiblelayout.data.primitive.FLMap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ordered list of node items in a data source, with an id, optional group data and the strategy that
 * renders each item.
 */
public class FLDataGroup {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static final GroupLayoutStrategy DEFAULT_STRATEGY = NodeContainer::new;

    private final int id;

    private final FLMap data;

    private final GroupLayoutStrategy strategy;

    private final List<FLNodeData> items = new ArrayList<>();

    /** Index of the item being bound right now, or -1: where the cursors given out by getCursor start. */
    private int bindingIndex = -1;

    FLDataSource source;

    private FLDataGroup(Builder builder) {
        this.id = builder.id != null ? builder.id : NEXT_ID.getAndIncrement();
        this.data = builder.data;
        this.strategy = builder.strategy != null ? builder.strategy : DEFAULT_STRATEGY;
    }

    public static Builder create() {
        return new Builder();
    }

    public int getId() {
        return id;
    }

    /** The group data, or null when none was given. */
    public FLMap getData() {
        return data;
    }

    public GroupLayoutStrategy getGroupLayoutStrategy() {
        return strategy;
    }

    public int getSize() {
        return items.size();
    }

    public void addData(FLNodeData node) {
        if (node == null) {
            return;
        }
        node.group = this;
        items.add(node);
        if (source != null) {
            source.notifyInserted(this, items.size() - 1, 1);
        }
    }

    /** Removes one item; returns whether it was there. */
    public boolean removeData(FLNodeData node) {
        int index = items.indexOf(node);
        if (index < 0) {
            return false;
        }
        items.remove(index);
        if (node.group == this) {
            node.group = null;
        }
        if (source != null) {
            source.notifyRemoved(this, index, 1);
        }
        return true;
    }

    public FLNodeData getData(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int indexOf(FLNodeData node) {
        return items.indexOf(node);
    }

    /**
     * A new cursor of its own. Outside a bind it starts before the first item; while an item of this group
     * is being bound it stands on that item.
     */
    public Cursor getCursor() {
        return new Cursor(this, bindingIndex);
    }

    /** A new cursor standing on the item at index. */
    public Cursor cursorAt(int index) {
        return new Cursor(this, index);
    }

    /** Marks the item being bound (see getCursor); returns the previous mark so it can be restored. */
    public int setBindingIndex(int index) {
        int previous = bindingIndex;
        bindingIndex = index;
        return previous;
    }

    /** Walks the items of one group. */
    public static class Cursor {
        private final FLDataGroup group;

        private int index;

        Cursor(FLDataGroup group, int index) {
            this.group = group;
            this.index = index;
        }

        public boolean hasNext() {
            return index + 1 < group.items.size();
        }

        public FLNodeData next() {
            if (!hasNext()) {
                return null;
            }
            index++;
            return group.items.get(index);
        }

        /** The item the cursor stands on, or null before the first. */
        public FLNodeData current() {
            return group.getData(index);
        }

        public int currentIndex() {
            return index;
        }

        /** Goes back before the first item, so that next() returns the first. */
        public void moveToFirst() {
            index = -1;
        }

        public FLDataGroup getDataGroup() {
            return group;
        }
    }

    public static class Builder {
        private Integer id;

        private FLMap data;

        private GroupLayoutStrategy strategy;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder data(FLMap data) {
            this.data = data;
            return this;
        }

        public Builder flex(GroupLayoutStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public FLDataGroup build() {
            return new FLDataGroup(this);
        }
    }
}
