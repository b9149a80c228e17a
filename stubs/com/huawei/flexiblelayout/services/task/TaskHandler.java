// Stand-in for the card engine's TaskHandler (outside library, not served).
package com.huawei.flexiblelayout.services.task;

/** A task that a node stands for (see FLContext.getTaskHandler). */
public interface TaskHandler {
    boolean isCompleted();

    boolean isSuccessful();

    Exception getException();

    /** Runs the task again. */
    void repeat();
}
