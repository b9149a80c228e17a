// Stand-in for the card engine's FLayoutSpec (outside library, not served).
package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.services.task.TaskHandler;

/** Builds layout data in code. */
public final class FLayoutSpec {
    /** Type of the plain node: its children are laid out one below the other. */
    public static final String NODE = "node";

    private FLayoutSpec() {
    }

    public static NodeSpec node() {
        return new NodeSpec();
    }

    public static final class NodeSpec {
        private TaskHandler taskHandler;

        public NodeSpec taskHandler(TaskHandler taskHandler) {
            this.taskHandler = taskHandler;
            return this;
        }

        public FLNodeData build() {
            FLNodeData node = new FLNodeData(NODE);
            node.setTaskHandler(taskHandler);
            return node;
        }
    }
}
