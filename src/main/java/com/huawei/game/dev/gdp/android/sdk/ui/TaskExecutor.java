/*
 * Funnels every work item into one pool of four threads whose queue is a PriorityBlockingQueue, so
 * waiting items are taken in the queue's ordering rather than strictly first in, first out. Before
 * an item goes to the pool, it is stamped with the next number from a shared counter.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work items on a worker pool, higher priority first, then in the order they came.
 */
public final class TaskExecutor {
    public static final TaskExecutor INSTANCE = new TaskExecutor();

    public static final TaskExecutor instance = INSTANCE;

    private static final int POOL_SIZE = 4;

    private final AtomicInteger sequence = new AtomicInteger();

    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
        new PriorityBlockingQueue<>(), new NamedThreadFactory("PgsTask"));

    private TaskExecutor() {
        // Lets even the core threads end after 30 seconds idle, so an idle pool keeps no threads
        // alive.
        pool.allowCoreThreadTimeOut(true);
    }

    public void execute(DispatchWorkItem item) {
        // Numbers grow with each call, so items submitted later always carry a larger sequence.
        item.setSequence(sequence.incrementAndGet());
        Logger.debug("TaskExecutor", "execute task in group " + item.getGroup());
        item.execute(pool);
    }

    public void execute(ThreadMode mode, RunnableTask task) {
        execute(new DispatchWorkItem(mode, Priority.NORMAL, task));
    }
}
