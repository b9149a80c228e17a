package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that lets one click through and drops the clicks that follow within 500 ms, so a
 * double tap does not open a screen twice.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onSingleClick(view);
    }

    /**
     * A click that is not a repeat of the one before.
     *
     * @param view clicked view
     */
    public abstract void onSingleClick(View view);
}
