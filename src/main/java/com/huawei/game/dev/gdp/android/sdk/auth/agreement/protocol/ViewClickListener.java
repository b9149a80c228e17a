package com.huawei.game.dev.gdp.android.sdk.auth.agreement.protocol;

import android.view.View;

/**
 * Click listener of the SDK's buttons and cards: repeated clicks within 500 ms are dropped (see
 * {@link SingleClickListener}) and the rest reach {@link #onViewClick(View)}.
 */
public abstract class ViewClickListener extends SingleClickListener {
    @Override
    public void onSingleClick(View view) {
        onViewClick(view);
    }

    /**
     * 点击事件
     *
     * @param view clicked view
     */
    public abstract void onViewClick(View view);
}
