// Stand-in for the card engine's FLDataSource (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one layout: an ordered list of groups. Its size is the number of items (nodes) of all groups,
 * and an item position counts across groups. Every change is told to the observer (the FLayout it is set on).
 */
public class FLDataSource {
    /** Told of every change; the FLayout the source is set on registers itself here. */
    public interface Observer {
        void onChanged(FLDataSource source, FLDataChangedRequest request);

        FLayout getLayout();
    }

    private final List<FLDataGroup> groups = new ArrayList<>();

    private Observer observer;

    /** The group of the node that holds this card (following parent nodes up), or null. */
    public static FLDataGroup findDataGroup(FLCardData cardData) {
        FLCardData data = cardData;
        while (data != null) {
            if (data instanceof FLNodeData && ((FLNodeData) data).group != null) {
                return ((FLNodeData) data).group;
            }
            data = data.parent;
        }
        return null;
    }

    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public Observer getObserver() {
        return observer;
    }

    /** Number of items of all groups. */
    public int getSize() {
        int size = 0;
        for (FLDataGroup group : groups) {
            size += group.getSize();
        }
        return size;
    }

    public int getDataGroupSize() {
        return groups.size();
    }

    public FLDataGroup getDataGroupByIndex(int index) {
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    /** The group holding the item at this position, or null. */
    public FLDataGroup getDataGroupByPosition(int position) {
        int start = 0;
        for (FLDataGroup group : groups) {
            if (position >= start && position < start + group.getSize()) {
                return group;
            }
            start += group.getSize();
        }
        return null;
    }

    public FLDataGroup getDataGroupById(int id) {
        for (FLDataGroup group : groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    /** Position of the first item of the group, or -1 when the group is not here. */
    public int getStartPosition(FLDataGroup group) {
        int start = 0;
        for (FLDataGroup item : groups) {
            if (item == group) {
                return start;
            }
            start += item.getSize();
        }
        return -1;
    }

    /** The item at a position, or null. */
    public FLNodeData getItem(int position) {
        FLDataGroup group = getDataGroupByPosition(position);
        return group == null ? null : group.getData(position - getStartPosition(group));
    }

    public void addGroup(FLDataGroup group) {
        if (group == null) {
            return;
        }
        if (group.source != null && group.source != this) {
            group.source.removeGroup(group);
        }
        int start = getSize();
        groups.add(group);
        group.source = this;
        notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.INSERTED, start, group.getSize()));
    }

    public void removeGroup(FLDataGroup group) {
        int start = getStartPosition(group);
        if (start < 0) {
            return;
        }
        groups.remove(group);
        if (group.source == this) {
            group.source = null;
        }
        notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.REMOVED, start, group.getSize()));
    }

    public void clear() {
        for (FLDataGroup group : groups) {
            if (group.source == this) {
                group.source = null;
            }
        }
        groups.clear();
        notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.ALL, 0, 0));
    }

    /** Tells the observer that the item's data changed, so it is bound again. */
    public void notifyChanged(FLNodeData node) {
        FLDataGroup group = node == null ? null : node.group;
        int start = group == null ? -1 : getStartPosition(group);
        if (start >= 0) {
            notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.CHANGED, start + group.indexOf(node), 1));
        }
    }

    void notifyInserted(FLDataGroup group, int index, int count) {
        notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.INSERTED, getStartPosition(group) + index, count));
    }

    void notifyRemoved(FLDataGroup group, int index, int count) {
        notify(new FLDataChangedRequest(FLDataChangedRequest.Kind.REMOVED, getStartPosition(group) + index, count));
    }

    private void notify(FLDataChangedRequest request) {
        if (observer != null && (request.getKind() == FLDataChangedRequest.Kind.ALL || request.getCount() > 0)) {
            observer.onChanged(this, request);
        }
    }
}
