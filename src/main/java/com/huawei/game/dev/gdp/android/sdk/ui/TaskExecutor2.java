package com.huawei.game.dev.gdp.android.sdk.ui;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor2 {

    /**
     * Shared by all instances, so tasks run one at a time in submission order and never in
     * parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute(BackgroundTask task) {
        if (task == null) {
            return;
        }
        // An AsyncTask can be executed only once; submitting the same task again throws
        // IllegalStateException.
        task.executeOnExecutor(EXECUTOR, new Void[0]);
    }

    public void cancel(BackgroundTask task) {
        if (task == null) {
            return;
        }
        // true interrupts the worker thread if the task is running. After cancellation onCancelled
        // runs instead of onComplete.
        task.cancel(true);
    }

    public static abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

        /**
         * Final so that subclasses put their work in runInBackground. onComplete is their
         * completion hook on the main thread.
         */
        @Override
        protected final Void doInBackground(Void... params) {
            runInBackground();
            return null;
        }

        protected abstract void runInBackground();

        @Override
        protected void onCancelled() {
            // do nothing
        }

        protected void onComplete() {
            // do nothing
        }

        @Override
        protected final void onCancelled(Void value) {
            super.onCancelled(value);
        }

        @Override
        protected final void onPostExecute(Void value) {
            super.onPostExecute(value);
            onComplete();
        }
    }
}
