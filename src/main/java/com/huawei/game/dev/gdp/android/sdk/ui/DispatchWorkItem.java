/*
 * A Runnable unit of work that carries a ThreadMode group, a Priority and a sequence number. Items
 * are ordered by higher priority first and then by lower sequence, which fits a priority queue.
 * execute moves a PENDING item to RUNNING and hands it to a ThreadPoolExecutor. run performs the
 * wrapped task and then marks it FINISHED.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public class DispatchWorkItem implements Runnable, Comparable<DispatchWorkItem> {
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    private int sequence;

    private volatile State state = State.PENDING;

    private ThreadMode group = null;
    private Priority priority = Priority.NORMAL;
    private RunnableTask runnable;

    public DispatchWorkItem(ThreadMode group, Priority priority, RunnableTask runnable) {
        this.group = group;
        this.priority = priority;
        this.runnable = runnable;
    }

    private void onCancel() {
        return;
    }

    @Override
    public final int compareTo(DispatchWorkItem item) {
        if (priority.getValue() > item.priority.getValue()) {
            return -1;
        } else if (priority.getValue() < item.priority.getValue()) {
            return 1;
        }
        if (sequence < item.sequence) {
            return -1;
        } else if (sequence > item.sequence) {
            return 1;
        } else {
            return 0;
        }
    }

    protected RunnableTask getRunnable() {
        return runnable;
    }

    protected void setSequence(int sequence) {
        this.sequence = sequence;
    }

    protected final void execute(ThreadPoolExecutor executor) {
        // A repeated call on a RUNNING or FINISHED item only logs a warning and submits nothing.
        if (state != State.PENDING) {
            String msg;
            switch (state) {
                case RUNNING:
                    msg = "Cannot execute task: the task is already running.";
                    break;

                case FINISHED:
                    msg = "Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)";
                    break;

                default:
                    return;
            }
            Logger.warn("DispatchWorkItem", msg);
            return;
        }
        // The state is set before submission, so a second execute while the item is still queued
        // is rejected.
        state = State.RUNNING;
        executor.execute(this);
    }

    protected ThreadMode getGroup() {
        return group;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public final void run() {
        runnable.run();
        // FINISHED is set only after runnable.run returns. If the task throws, the state stays
        // RUNNING.
        state = State.FINISHED;
        if (isCancelled()) {
            onCancel();
        }
    }

    public enum State {
        PENDING, RUNNING, FINISHED
    }
}
