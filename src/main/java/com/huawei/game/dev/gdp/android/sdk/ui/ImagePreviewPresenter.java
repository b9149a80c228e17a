/*
 * Shows a list of media in a PreviewDialog over the given activity. close dismisses the dialog
 * from the most recent show, and does nothing if show was never called.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.List;

public class ImagePreviewPresenter implements ActivityPageListener {
    private PreviewDialog presenter;

    @Override
    public void close() {
        if (presenter == null) {
            return;
        }

        presenter.dismiss();
    }

    @Override
    public void show(Activity activity, List<OriginalMediaBean> originalMediaBeans) {
        presenter = new PreviewDialog(activity, originalMediaBeans);
        presenter.show();
    }
}
