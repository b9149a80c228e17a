/*
 * Shows the picked media in a ViewPager driven by ImagePagerAdapter, inside a full-screen black
 * Dialog. show() builds a new pager and dialog on each call. dismiss() closes the dialog and drops
 * it.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.List;

/**
 * A full-screen dialog that pages through picked media; the back key closes it.
 */
public class PreviewDialog {
    private final Activity activity;

    private final List<OriginalMediaBean> medias;

    /**
     * Null until show() runs, and null again after dismiss().
     */
    private Dialog dialog;

    public PreviewDialog(Activity activity, List<OriginalMediaBean> medias) {
        this.activity = activity;
        this.medias = medias;
    }

    /**
     * Shows the media, first one first. Nothing is shown for a finishing activity.
     */
    public void show() {
        // An empty list still passes and shows an empty pager.
        if (activity == null || activity.isFinishing() || medias == null) {
            return;
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ImagePagerAdapter(medias));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        // getWindow() may return null, so the black background is set only when there is a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so calling dismiss twice does nothing
        // more.
        dialog = null;
    }
}
