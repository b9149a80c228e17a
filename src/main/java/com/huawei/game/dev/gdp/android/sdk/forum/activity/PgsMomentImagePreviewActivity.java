/*
 * Shows a swipeable full-screen preview of the images passed in the "imageBeans" extra, with a
 * dots indicator and a save overlay that hides itself. onCreate closes the activity when the list
 * is empty; otherwise it styles the window and then builds the pager. PreviewPagerAdapter creates
 * one PictureFragment per image. HideHandler hides the overlay when message 1 arrives. Each page
 * change, and each call to updateScreenOrientation that shows the overlay, removes any pending
 * message 1 and queues a new one 3 seconds later, so the overlay stays up for 3 seconds after the
 * last such event.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.media.api.ImageBean;
import com.huawei.game.dev.gdp.android.sdk.media.widget.PictureFragment;
import com.huawei.game.dev.gdp.android.sdk.ui.CutoutUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.StatusBarUtils;
import com.huawei.game.dev.gdp.android.sdk.widget.GdpBounceViewPager;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class PgsMomentImagePreviewActivity extends ForumBaseActivity {
    private ArrayList<ImageBean> imageBeans = new ArrayList<>();

    private GdpBounceViewPager imagePager;

    private ArrayList<ImageBean> list = new ArrayList<>();

    /**
     * -1 only until readIntentData runs; setupPager then clamps it into the list's range.
     */
    private int currentOffset = -1;

    private View saveLayout;

    private PreviewPagerAdapter pagerAdapter;

    private HideHandler hideHandler;

    private HwDotsPageIndicator dotsIndicator;

    private ExecutorService executor;

    /**
     * Installed through the pager's setOnPageChangeListener in setupPager.
     */
    HwViewPager.e pageChangeListener = new HwViewPager.e() {
        @Override
        public void onPageScrolled(int selectPosition, float offset, int offsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Uses currentOffset before it is updated, so this targets the page being left;
            // resetScale is scheduled on it 100 ms later.
            Fragment fragment = (Fragment) pagerAdapter.a(imagePager, currentOffset);
            if (fragment instanceof PictureFragment) {
                final PictureFragment pictureFragment = (PictureFragment) fragment;
                hideHandler.postDelayed(() -> pictureFragment.resetScale(), 100L);
            }
            currentOffset = position;
            if (saveLayout.getVisibility() == View.GONE) {
                saveLayout.setVisibility(View.VISIBLE);
            }
            // Removing the pending message first means only the newest 3-second timer can hide the
            // overlay.
            hideHandler.removeMessages(1);
            Message message = hideHandler.obtainMessage(1);
            hideHandler.sendMessageDelayed(message, 3000L);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private boolean readIntentData() {
        try {
            currentOffset = getIntent().getIntExtra("curOffset", 0);
            // A RuntimeException here is logged; the checks below then decide with whatever was
            // read.
            imageBeans = (ArrayList<ImageBean>) getIntent().getSerializableExtra("imageBeans");
        } catch (RuntimeException exception) {
            Logger.debug("PgsMomentImagePreviewActivity", "getIntent exception");
        }
        // A null or empty list makes onCreate finish the activity.
        if (ListUtils.isEmpty(imageBeans)) {
            Logger.debug("PgsMomentImagePreviewActivity", "activity imageBeans is empty");
            return false;
        }
        return true;
    }

    private void initWindow() {
        // Must come before setContentView below, since window features can't be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
            getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
            if (StatusBarUtils.isLightModeSupported()) {
                StatusBarUtils.setStatusBarDarkMode(getWindow(), 1);
                StatusBarUtils.setStatusBarDarkMode(getWindow(), 1);
            }
        }
        setContentView(R.layout.gdp_media_activity_image_preview);
        // Runs after setContentView because it needs the inflated main_layout view.
        CutoutUtils.applyCutoutToViews(this, findViewById(R.id.main_layout), null, true);
        saveLayout = findViewById(R.id.gdp_forum_save_layout);
        dotsIndicator = findViewById(R.id.indicator);
    }

    private void setupPager() {
        // An offset outside 0..size-1 falls back to the first image; for example, offset 5 with 3
        // images becomes 0.
        if (currentOffset >= 0 && currentOffset < imageBeans.size()) {
            // do nothing
        } else {
            currentOffset = 0;
        }
        saveLayout.setVisibility(View.VISIBLE);
        imagePager = findViewById(R.id.image_view_pager);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        imagePager.setAdapter(pagerAdapter);
        // The page change listener is attached only after the start page is set, so the initial
        // selection never reaches onPageSelected while hideHandler is still null.
        imagePager.setCurrentItem(currentOffset);
        imagePager.setPageCount(imageBeans.size());
        imagePager.setOnPageChangeListener(pageChangeListener);
        dotsIndicator.setViewPager(imagePager);
        // The overlay shown above hides itself after 3 seconds unless a page change or a toggle
        // restarts the timer.
        hideHandler = new HideHandler(this);
        Message msg = hideHandler.obtainMessage(1);
        hideHandler.sendMessageDelayed(msg, 3000L);
    }

    /**
     * Toggles the overlay. Showing it restarts the 3-second timer; hiding it leaves any pending
     * message, and that message does nothing once the overlay is already gone.
     */
    public void updateScreenOrientation() {
        if (saveLayout.getVisibility() == View.GONE) {
            saveLayout.setVisibility(View.VISIBLE);
            hideHandler.removeMessages(1);
            Message msg = hideHandler.obtainMessage(1);
            hideHandler.sendMessageDelayed(msg, 3000L);
        } else {
            saveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (readIntentData()) {
            initWindow();
            setupPager();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageBeans != null) {
            imageBeans.clear();
        }
        try {
            // Shutdown runs only when an executor is set; any error is logged rather than thrown
            // from onDestroy.
            if (executor != null) {
                executor.shutdown();
            }
        } catch (Exception exception) {
            Logger.error("PgsMomentImagePreviewActivity", "shutdown executor error", exception);
        }
    }

    private static class HideHandler extends Handler {
        /**
         * Held weakly so delayed messages do not keep a destroyed activity alive. Messages that
         * arrive after it is collected are only logged.
         */
        private final WeakReference<PgsMomentImagePreviewActivity> activityRef;

        private HideHandler(PgsMomentImagePreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PgsMomentImagePreviewActivity activity = activityRef.get();
            if (activity == null) {
                Logger.debug("PgsMomentImagePreviewActivity", "activity is null ");
            } else if (msg.what == 1) {
                if (activity.saveLayout.getVisibility() == View.VISIBLE) {
                    activity.saveLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private class PreviewPagerAdapter extends com.huawei.uikit.hwviewpager.widget.a {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private ImageBean getImageBean(int position) {
            ImageBean imageBean = new ImageBean();
            // Positions at or beyond the count get a new, empty ImageBean instead of an index
            // error.
            if (position < a()) {
                imageBean = imageBeans.get(position);
            }
            return imageBean;
        }

        @Override
        public int a() {
            // The page count is 0 when the list is null.
            return imageBeans == null ? 0 : imageBeans.size();
        }

        @Override
        public Fragment c(int position) {
            // Each page gets its own PictureFragment built from the bean at that position.
            return PictureFragment.newInstance(getImageBean(position));
        }
    }
}
