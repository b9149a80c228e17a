package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the forum's open activities, so that a close button can leave the whole forum at once.
 * An activity is added when it starts (initialize) and dropped when it is destroyed or finished.
 */
public final class ActivityInitializer {
    private static final String TAG = "ActivityInitializer";

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private static boolean callbacksRegistered;

    private ActivityInitializer() {
    }

    /**
     * Adds a forum activity; it is dropped again when it is destroyed.
     *
     * @param activity the activity being created
     */
    public static synchronized void initialize(Activity activity) {
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Lifecycle());
            callbacksRegistered = true;
        }
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    /**
     * The activity is finishing by itself; it is dropped.
     *
     * @param activity the activity
     */
    public static synchronized void onActivityFinish(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Finishes every forum activity except the given one, which finishes by itself.
     *
     * @param current the activity that stays to the caller
     */
    public static synchronized void closeAll(Activity current) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
        Logger.info(TAG, "forum closed");
    }

    /**
     * Finishes every forum activity.
     */
    public static void closeAll() {
        closeAll(null);
    }

    public static void exitAll() {
        closeAll(null);
    }

    public static void close() {
        closeAll(null);
    }

    private static final class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityFinish(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
