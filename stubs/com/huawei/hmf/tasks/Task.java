// Stand-in for the hmf task library's Task (outside library, not served): a result that arrives later.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static Handler main;

    private final List<Runnable> pending = new ArrayList<>();

    private boolean complete;

    private TResult result;

    private Exception exception;

    Task() {
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addListener(() -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addListener(() -> {
            if (!isSuccessful()) {
                listener.onFailure(getException());
            }
        });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addListener(() -> listener.onComplete(this));
    }

    /** Runs the listener on the main thread once the task is complete: at once if it already is. */
    private Task<TResult> addListener(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                pending.add(listener);
                return this;
            }
        }
        runOnMain(listener);
        return this;
    }

    boolean complete(TResult value, Exception error) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            runOnMain(listener);
        }
        return true;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            synchronized (Task.class) {
                if (main == null) {
                    main = new Handler(Looper.getMainLooper());
                }
            }
            main.post(runnable);
        }
    }
}
