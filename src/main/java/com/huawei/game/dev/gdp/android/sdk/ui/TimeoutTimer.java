/*
 * One-shot two-second timeout that calls the listener on the main thread. start builds a fresh
 * Timer and TimerTask through prepare and schedules the task. cancel stops and discards both, so a
 * later start begins a new two-second wait.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutTimer {
    private TimerTask task;

    private Timer timer;

    private Listener listener;

    public interface Listener {
        /**
         * on timeout
         */
        void onTimeout();
    }

    /**
     * stop the timeout timer
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * set the listener
     *
     * @param listener listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * prepare the timeout timer
     */
    public void prepare() {
        // Because cancel clears both fields, the checks below always build new objects; a
        // cancelled Timer, or a TimerTask that was already scheduled, can't be scheduled again.
        cancel();
        if (task == null) {
            task =
                new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread posts to the main looper. The listener is read only
                        // when the task fires, so a listener set after start still gets the call.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (listener != null) {
                                listener.onTimeout();
                            }
                        });
                    }
                };
        }
        if (timer == null) {
            timer = new Timer();
        }
    }

    /**
     * start the timeout timer
     */
    public void start() {
        prepare();
        if (timer != null) {
            timer.schedule(task, 2000L);
        }
    }
}
