/*
 * Shows a group's images in a swipeable full-screen pager, lets the user pick some of them, and
 * returns the picks to the caller. onCreate styles the window, then readIntentExtras either builds
 * the views at once or starts MediaLoadTask on a concurrent executor. That task fills mediaList,
 * and onMediaLoaded moves back to the UI thread to call initViews. currentPosition (1-based page
 * number) and selectedMap (media id to a 1-based sortOrder) are shared by the pager, the checkbox
 * listeners and the touch filter. When maxSelectSize is 1, a tap on the title area selects the
 * image and returns at once; otherwise a checkbox toggles each image in or out. The selection goes
 * back through updateScreenOrientation as a list extra.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.CutoutUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageLoader;
import com.huawei.game.dev.gdp.android.sdk.ui.ImagePagerAdapter;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaLoader;
import com.huawei.game.dev.gdp.android.sdk.ui.MultiWindowUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.RunnableTask;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaItem2;
import com.huawei.game.dev.gdp.android.sdk.ui.SelectionMapper;
import com.huawei.game.dev.gdp.android.sdk.ui.StatusBarUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.StringUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;
import com.huawei.game.dev.gdp.android.sdk.ui.ToastUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewUtils2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PgsMomentImageBrowserActivity extends ForumBaseActivity {
    /**
     * Created while the activity is being built, so posted work runs on that thread's looper,
     * which is the UI thread.
     */
    private final Handler handler = new Handler();

    private String[] fileExtendNames;

    private String[] mimeTypes;

    /**
     * This is 1-based: page index 0 is position 1, and getMediaId and addSelection subtract 1.
     */
    private int currentPosition = 1;

    /**
     * Keyed by media id; each value's sortOrder gives its 1-based place in the order of picks, and
     * the checkbox listener keeps those places contiguous.
     */
    private HashMap<Integer, MediaItem2> selectedMap = new HashMap<>();

    private List<OriginalMediaBean> mediaList = new ArrayList<>();

    /**
     * The 0-based page to open first; negative extras are clamped to 0.
     */
    private int clickIndex = 0;

    private String groupName;

    /**
     * Only replaced when the caller passes a positive limit, so by default no file is too big.
     */
    private long maxSelectFileSize = Long.MAX_VALUE;

    private int maxSelectSize;

    private LinearLayout rightTitleLayout;

    private CheckBox selectCheckBox;

    private ImageView selectImage;

    private View statusBarView;

    private TextView titleText;

    private boolean needCropImage;

    private void onMediaLoaded() {
        // The load finishes on a worker thread, so view setup is posted to the UI handler. An
        // empty result closes the browser instead of showing an empty pager.
        handler.post(() -> {
            if (mediaList != null && mediaList.size() != 0) {
                initViews();
            } else {
                Logger.info("PgsMomentImageBrowserActivity", "no all images ,error");
                finish();
            }
        });
    }

    /**
     * An id that is already selected is left alone, so its order is kept. A new pick goes last:
     * with two items selected, it gets sortOrder 3. position is 1-based.
     */
    private void addSelection(int id, int position) {
        if (!selectedMap.containsKey(id)) {
            int size = selectedMap.size();
            MediaItem2 mediaItem = new MediaItem2();
            mediaItem.sortOrder = (size + 1);
            mediaItem.media = mediaList.get(position - 1);
            selectedMap.put(id, mediaItem);
        }
    }

    private void adjustStatusBarView(Context context) {
        int dragBarHeight = MultiWindowUtils.getDragBarHeightForContext(context);
        // A drag bar height of 0 means there is nothing to reserve, so the placeholder is removed.
        // Otherwise it is sized to exactly that height.
        if (dragBarHeight == 0) {
            statusBarView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dragBarHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    private void showFileSizeToast(Context context) {
        // Bytes are converted to whole MiB by integer division; for example, 10485760 gives 10.
        // The value is both the plural quantity and the format argument.
        int maxFileSizeMb = (int) (maxSelectFileSize / 1048576L);
        ToastUtils.show(context.getResources().getQuantityString(R.plurals.gdp_media_img_select_file_big_toast,
            maxFileSizeMb, maxFileSizeMb));
    }

    private int getMediaId(int position) {
        // Returns 0 for a position outside 1..mediaList.size().
        return (position - 1 >= 0 && position - 1 < mediaList.size()) ?
            mediaList.get(position - 1).get_id_() : 0;
    }

    private void updateScreenOrientation() {
        // Builds the result: the selection map is flattened to a list under "selectMap", and the
        // code is -1, which is Activity.RESULT_OK, before the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("selectMap", (Serializable) SelectionMapper.toList(selectedMap));
        setResult(-1, intent);
        finish();
    }

    private void bindCheckBoxListener() {
        selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int mediaId = getMediaId(currentPosition);
            // The current page's item is added when checked and removed when unchecked.
            if (isChecked) {
                addSelection(mediaId, currentPosition);
            } else {
                MediaItem2 removed = selectedMap.remove(mediaId);
                if (removed == null) {
                    return;
                }
                int removedOrder = removed.sortOrder;
                // If the removed item had the highest order, nothing follows it. For example,
                // removing order 3 of 3 leaves size 2, and 3 > 2.
                if (removedOrder > selectedMap.size()) {
                    // do nothing
                } else {
                    for (Map.Entry<Integer, MediaItem2> entry : selectedMap.entrySet()) {
                        MediaItem2 item = selectedMap.get(entry.getKey());
                        if (item != null) {
                            int nextValue = item.sortOrder;
                            // Every later pick moves up one place: with orders 1, 2 and 3,
                            // removing 2 turns 3 into 2.
                            if (nextValue > removedOrder) {
                                item.sortOrder = (nextValue - 1);
                            }
                        }
                    }
                }
            }
            updateTitleCount();
            selectCheckBox.setChecked(isChecked);
        });
    }

    private void bindToggleClick() {
        // A tap anywhere on the title area flips the checkbox, which runs the checked-change
        // listener above.
        rightTitleLayout.setOnClickListener(view -> {
            boolean checked = selectCheckBox.isChecked();
            selectCheckBox.setChecked(!checked);
        });
    }

    private void bindTouchListeners() {
        // Both views share the size filter, so a too-large unselected file can't be checked from
        // either one.
        rightTitleLayout.setOnTouchListener(new SelectTouchListener());
        selectCheckBox.setOnTouchListener(new SelectTouchListener());
    }

    private void syncCheckState() {
        // Sets the first page's checkbox state. It runs before bindCheckBoxListener, so this
        // setChecked triggers no selection change.
        if (clickIndex < mediaList.size() && selectedMap != null) {
            OriginalMediaBean item = mediaList.get(clickIndex);
            boolean isSelected = selectedMap.containsKey(item.get_id_());
            selectCheckBox.setChecked(isSelected);
        }
    }

    private void bindSingleSelectMode() {
        // Only acts when initViews has just shown the single-select icon, that is, when
        // maxSelectSize is 1.
        if (selectImage.getVisibility() == View.VISIBLE) {
            ViewUtils2.applyStyle(rightTitleLayout);
            rightTitleLayout.setOnClickListener(view -> {
                // Positions outside 1..size are ignored, which keeps mediaList.get(currentPosition
                // - 1) in range.
                if (currentPosition > mediaList.size() || currentPosition < 1) {
                    // do nothing
                    return;
                }
                OriginalMediaBean item = mediaList.get(currentPosition - 1);
                if (item != null && item.get_size_() > maxSelectFileSize) {
                    showFileSizeToast(view.getContext());
                    return;
                }
                addSelection(getMediaId(currentPosition), currentPosition);

                // In crop mode the item is added but the browser stays open; otherwise the
                // selection is returned at once.
                if (needCropImage) {
                    Logger.debug("PgsMomentImageBrowserActivity", "not support crop image function.");
                } else {
                    updateScreenOrientation();
                }
            });
        }
    }

    private void readIntentExtras() {
        // Extras read before a RuntimeException keep their values; the rest stay at their
        // defaults.
        try {
            fileExtendNames = getIntent().getStringArrayExtra("checkFileExtendNames");
            mimeTypes = getIntent().getStringArrayExtra("mimeTypes");
            groupName = getIntent().getStringExtra("groupName");
            List selectedMediaList = (List) getIntent().getSerializableExtra("selectedImages");
            // An empty or missing preselection leaves the empty map from field setup in place.
            if (selectedMediaList != null && selectedMediaList.size() > 0) {
                selectedMap = SelectionMapper.toMap(selectedMediaList);
            }
            clickIndex = getIntent().getIntExtra("clickImgIndex", 0);
            if (clickIndex < 0) {
                clickIndex = 0;
            }
            maxSelectSize = getIntent().getIntExtra("maxSelectSize", 0);
            long requestedSize = getIntent().getLongExtra("maxSelectFileSize", 0);
            if (requestedSize > 0) {
                maxSelectFileSize = requestedSize;
            }
            needCropImage = getIntent().getBooleanExtra("isNeedCropImage", false);
            fileExtendNames = getIntent().getStringArrayExtra("checkFileExtendNames");
            mimeTypes = getIntent().getStringArrayExtra("mimeTypes");

        } catch (RuntimeException exception) {
            Logger.debug("PgsMomentImageBrowserActivity", "getIntent exception!");
        }
        // mediaList starts empty, so a non-blank group name always triggers an asynchronous query.
        // The return stops initViews from running before the data arrives.
        if ((mediaList == null || mediaList.size() == 0) && !StringUtils.isBlank(groupName)) {
            TaskExecutor.instance.execute(ThreadMode.CONCURRENT, new MediaLoadTask(this, groupName, mimeTypes,
                fileExtendNames));
            return;
        }
        initViews();
    }

    private static class MediaLoadTask implements RunnableTask {
        /**
         * Held weakly so a slow query does not keep a closed activity alive. If the activity has
         * been collected, the result is dropped.
         */
        private final WeakReference<PgsMomentImageBrowserActivity> activityRef;

        private final String groupName;

        private final String[] fileExtendNames;

        private final String[] mimeTypes;

        public MediaLoadTask(PgsMomentImageBrowserActivity activity, String groupName, String[] mimeTypes,
            String[] fileExtendNames) {
            this.activityRef = new WeakReference<>(activity);
            this.groupName = groupName;
            this.fileExtendNames = fileExtendNames;
            this.mimeTypes = mimeTypes;
        }

        @Override
        public void run() {
            // Queries with the context from AppContextHolder rather than the activity itself,
            // filtering by group, the "image" type, extensions and MIME types.
            Context context = AppContextHolder.getInstance().getContext();
            ArrayList<OriginalMediaBean> mediaList =
                MediaLoader.getInstance().query(context, groupName, "image", fileExtendNames,
                    mimeTypes);
            PgsMomentImageBrowserActivity activity = activityRef.get();
            if (activity != null) {
                // Assigned from the worker thread; onMediaLoaded then moves the rest of the work
                // to the UI thread.
                activity.mediaList = mediaList;
                activity.onMediaLoaded();
            }
        }
    }

    private void setupWindow() {
        statusBarView = findViewById(R.id.status_bar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Window window = getWindow();
        StatusBarUtils.setTranslucent(window);
        CutoutUtils.applyCutoutToViewId(this, android.R.id.content, null, false);
        // Uses dark status-bar mode where light mode is supported; otherwise the bar is plain
        // black.
        if (StatusBarUtils.isLightModeSupported()) {
            StatusBarUtils.setStatusBarDarkMode(window, 1);
        } else {
            window.setStatusBarColor(Color.BLACK);
        }
        adjustStatusBarView(this);
    }

    private void initViews() {
        // The title bar is set up before the empty-list check, so the back arrow and title work
        // even when there are no images.
        initTitleBar();
        // Converts the 0-based start index to the 1-based position; for example, clickIndex 0
        // gives position 1.
        currentPosition = clickIndex + 1;
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        rightTitleLayout = findViewById(R.id.hiappbase_right_title_layout);
        selectCheckBox = findViewById(R.id.img_checkbox);
        selectImage = findViewById(R.id.select_img);
        setupViewPager();
        // Exactly 1 selects single-select mode; any other value, including the default 0, uses the
        // checkbox.
        if (maxSelectSize == 1) {
            selectCheckBox.setVisibility(View.GONE);
            selectImage.setVisibility(View.VISIBLE);
            bindSingleSelectMode();
        } else {
            selectImage.setVisibility(View.GONE);
            selectCheckBox.setVisibility(View.VISIBLE);
            syncCheckState();
            bindTouchListeners();
            bindToggleClick();
            bindCheckBoxListener();
        }
    }

    private void setupViewPager() {
        ViewPager pager = findViewById(R.id.imagepaper);
        pager.setAdapter(new ImagePagerAdapter(mediaList));
        pager.setCurrentItem(clickIndex);
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }

            @Override
            public void onPageScrolled(int selectPosition, float offset, int offsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is 0-based; currentPosition becomes position + 1.
                if (position < mediaList.size()) {
                    currentPosition = position + 1;
                    int mediaId = getMediaId(currentPosition);
                    if (selectedMap.containsKey(mediaId)) {
                        selectCheckBox.setChecked(true);
                        selectCheckBox.setEnabled(true);
                    } else {
                        selectCheckBox.setChecked(false);
                        int selectedSize = selectedMap.size();
                        if (!needCropImage) {
                            // When not cropping and the limit is reached, the checkbox and title
                            // area are disabled for unselected items. For example, with
                            // maxSelectSize 3 and 3 picks, a fourth image can't be checked.
                            if (selectedSize >= maxSelectSize) {
                                selectCheckBox.setEnabled(false);
                                rightTitleLayout.setEnabled(false);
                            }
                            return;
                        }
                    }
                    // Re-enabling is reached only when the page's item is already selected, or in
                    // crop mode.
                    rightTitleLayout.setEnabled(true);
                }
            }
        });
    }

    private void updateTitleCount() {
        CharSequence title;
        // In multi-select mode, maxSelectSize sets the plural quantity, and the selected count and
        // the limit are the format arguments.
        if (maxSelectSize > 1) {
            int selectedCount = 0;
            if (selectedMap != null && selectedMap.size() > 0) {
                selectedCount = selectedMap.size();
            }
            title = getResources().getQuantityString(R.plurals.gdp_media_selected_count_title, maxSelectSize,
                selectedCount, maxSelectSize);
        } else {
            title = getResources().getText(R.string.gdp_media_image_select_title);
        }
        titleText.setText(title);
    }

    private void initTitleBar() {
        View addUserTitle = findViewById(R.id.img_browser_title);
        View backLayout = findViewById(R.id.gdp_media_arrow_layout);
        backLayout.setOnClickListener(view -> {
            // In crop mode, back closes without setting a result; otherwise the current selection
            // is returned.
            if (needCropImage) {
                finish();
            } else {
                updateScreenOrientation();
            }
        });
        ViewUtils2.applyStyle(backLayout);
        titleText = addUserTitle.findViewById(R.id.title_text);
        titleText.setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
        updateTitleCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdp_media_activity_imagebrowser);
        setupWindow();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loader state is cleared only when no group name was given.
        if (StringUtils.isBlank(groupName)) {
            MediaLoader.getInstance().clear();
            ImageLoader.getInstance().release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back arrow. Returning true consumes the key, so the default finish
        // without a result does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needCropImage) {
                finish();
            } else {
                updateScreenOrientation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class SelectTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int size = mediaList.size();
            if (currentPosition <= size) {
                int mediaId = getMediaId(currentPosition);
                // Returning false lets the touch through to the click and check handling.
                // Already-selected items can always be unchecked this way.
                if (selectedMap.containsKey(mediaId)) {
                    return false;
                }
                if (currentPosition < 1) {
                    // do nothing
                } else {
                    OriginalMediaBean item = mediaList.get(currentPosition - 1);
                    // Consuming the touch of an unselected file larger than the limit blocks the
                    // check, and a toast shows the limit instead.
                    if (item != null && item.get_size_() > maxSelectFileSize) {
                        showFileSizeToast(view.getContext());
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
