// Stand-in for the card engine's FLNodeData (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.services.task.TaskHandler;

import java.util.ArrayList;
import java.util.List;

/** Data of a node: an item of a data group that holds child cards (or nodes). */
public class FLNodeData extends FLCardData {
    private final List<FLCardData> children = new ArrayList<>();

    private TaskHandler taskHandler;

    FLDataGroup group;

    public FLNodeData(String type) {
        super(type);
    }

    public void addChild(FLCardData card) {
        if (card == null) {
            return;
        }
        card.parent = this;
        children.add(card);
    }

    public int getSize() {
        return children.size();
    }

    public FLCardData getChild(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** The task (e.g. a load-more) this node stands for, or null. */
    public TaskHandler getTaskHandler() {
        return taskHandler;
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    @Override
    public String getReuseIdentifier() {
        StringBuilder builder = new StringBuilder(super.getReuseIdentifier()).append('[');
        for (FLCardData child : children) {
            builder.append(child.getReuseIdentifier()).append(',');
        }
        return builder.append(']').toString();
    }
}
