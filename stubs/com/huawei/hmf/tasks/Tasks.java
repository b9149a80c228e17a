// Stand-in for the hmf task library's Tasks (outside library, not served): ready-made and callable tasks.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> fromException(Exception exception) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }

    /** Runs the callable now, on the calling thread. */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        run(callable, source);
        return source.getTask();
    }

    public static <TResult> Task<TResult> callInBackground(Executor executor, Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        executor.execute(() -> run(callable, source));
        return source.getTask();
    }

    private static <TResult> void run(Callable<TResult> callable, TaskCompletionSource<TResult> source) {
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
