/*
 * Handles an "app|package" dispatch by launching the package when it has a launch intent,
 * otherwise opening its store page; a missing store is only logged.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * "app|package": starts the app when it is installed, else opens its page in the app store.
 */
public class AppDispatcher implements DispatcherFactory.Dispatcher {
    @Override
    public void dispatch(Context context, DispatchBean dispatchBean) {
        String packageName = dispatchBean.getValue();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null means the package has no launchable activity, for example when it is not installed.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Starting an activity from a non-activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("AppDispatcher", "no app store to open " + packageName);
        }
    }
}
