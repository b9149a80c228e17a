/*
 * Handles "html|url" jump targets: the part after '|' is parsed as a URI and opened with an
 * ACTION_VIEW intent, and a missing handler is only logged.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * "html|url": opens the web page in the browser.
 */
public class HtmlDispatcher implements DispatcherFactory.Dispatcher {
    @Override
    public void dispatch(Context context, DispatchBean dispatchBean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dispatchBean.getValue()));
        // A non-activity context needs NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("HtmlDispatcher", "no browser for the page");
        }
    }
}
