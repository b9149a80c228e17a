/*
 * Lets the user pick images or other media from the device, one or several at a time, and returns
 * the picks to the caller. onCreate asks for storage permission where needed. loadIntentParams
 * then reads the caller's limits and runs MediaLoadTask on a concurrent executor, which posts
 * initContent back to the main thread once loading ends. initContent builds the title bar, the
 * thumbnail grid and the group list, whose adapters call back through the LoadCallback methods.
 * selectedMap is the shared selection, refreshed from the grid adapter's tabs and from the image
 * browser's result. updateScreenOrientation sends it back as "selectMap" with RESULT_OK,
 * optionally also publishes it on an event queue, and finishes.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContextHolder;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ImageLoader;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.LoadCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaGridAdapter;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaGroupAdapter;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaItem2;
import com.huawei.game.dev.gdp.android.sdk.ui.MediaLoader;
import com.huawei.game.dev.gdp.android.sdk.ui.PermissionUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.RunnableTask;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.game.dev.gdp.android.sdk.ui.SelectionMapper;
import com.huawei.game.dev.gdp.android.sdk.ui.TaskExecutor;
import com.huawei.game.dev.gdp.android.sdk.ui.ThreadMode;
import com.huawei.game.dev.gdp.android.sdk.ui.ThumbnailAdapterFactory;
import com.huawei.game.dev.gdp.android.sdk.ui.ViewUtils2;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class PgsMomentMediaSelectActivity extends ForumBaseActivity implements LoadCallback {
    private static final String TAG = "PgsMomentMediaSelectActivity";

    private MediaLoader mediaSelector;
    private ImageLoader mediaManager;
    private GridView childGrid;
    private MediaGridAdapter thumbnailAdapter;
    private MediaGroupAdapter gridAdapter;
    private RelativeLayout dataLayout;
    private ListView groupListView;
    private ActionBar actionBar;
    private LinearLayout titleLayout;
    private View selectedTitleView;
    private TextView titleTextView;

    private LinearLayout defaultLayout;
    private String[] mimeTypes;
    private String[] extensionNames;

    /**
     * Current selection keyed by Integer. It is always replaced as a whole, never merged.
     */
    private HashMap<Integer, MediaItem2> selectedMap = new HashMap<>();
    /**
     * loadIntentParams overwrites this with getStringExtra, which yields null when the caller
     * sends no "mediaType".
     */
    private String mediaType = "image";
    private int maxSelectSize = 9;
    /**
     * Stays -1 only if reading the intent fails first; otherwise the intent default is 10 * 1024 *
     * 1024 = 10,485,760.
     */
    private long maxSelectFileSize = -1L;
    private boolean singleSelect = false;

    /**
     * Created without a Looper, so it is tied to the thread that builds the activity, the main
     * thread. postInit uses it to get back from the worker thread.
     */
    private Handler mainHandler = new Handler();

    private boolean needCropImage = false;

    private boolean needBroadcast = false;

    /**
     * Static, holding the activity only through a WeakReference, so a slow load does not keep a
     * destroyed activity in memory. It loads through the MediaLoader singleton with the
     * application context. It posts initContent only if the activity has not been collected.
     */
    private static class MediaLoadTask implements RunnableTask {
        private WeakReference<PgsMomentMediaSelectActivity> activityRef;

        private String mediaType;

        private String[] extensionNames;

        private String[] mimeTypes;

        public MediaLoadTask(PgsMomentMediaSelectActivity activity, String type, String[] exts, String[] mimes) {
            activityRef = new WeakReference<>(activity);
            mediaType = type;
            extensionNames = exts;
            mimeTypes = mimes;
        }

        @Override
        public void run() {
            Context context = AppContextHolder.getInstance().getContext();
            MediaLoader.getInstance().load(context, mediaType, extensionNames, mimeTypes);
            PgsMomentMediaSelectActivity activity = activityRef.get();
            if (activity != null) {
                activity.postInit();
            }
        }
    }

    /**
     * Single select shows the group title while the group list is visible, else the image select
     * title. Multi select with picks uses a plural string chosen by maxSelectSize with arguments
     * selectedNum and maxSelectSize, e.g. 3 and 9. With zero picks it uses the multi select title.
     */
    private String buildTitle(int selectedNum) {
        if (maxSelectSize == 1) {
            int titleTip = R.string.gdp_media_image_select_title;
            if (groupListView != null
                    && groupListView.getVisibility() == View.VISIBLE
                    && maxSelectSize == 1) {
                titleTip = R.string.gdp_media_group_title;
            }
            return getString(titleTip);
        } else {
            return selectedNum > 0 ? getResources().getQuantityString(
                    R.plurals.gdp_media_selected_count_title, maxSelectSize,
                    selectedNum, maxSelectSize) : getString(
                    R.string.gdp_media_image_select_multi_title);
        }
    }

    private void updateTitleCount(int selectedNum) {
        updateTitle(selectedNum, actionBar, selectedTitleView, titleTextView);
    }

    /**
     * Hides the platform ActionBar on every call, so the custom title view is the only title.
     * Returns before touching views while titleTextView is still null.
     */
    private void updateTitle(int selectedNum, ActionBar actionBar,
                             View selectedTitle, TextView titleTextView) {
        String value = buildTitle(selectedNum);
        if (actionBar != null) {
            actionBar.hide();
        }
        if (titleTextView == null) {
            return;
        }
        if (selectedTitle != null) {
            selectedTitle.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(value);
    }

    private void refreshTitle(int tabCount) {
        updateTitleCount(tabCount);
    }

    /**
     * Replaces instead of merging, so items unchecked elsewhere drop out of the selection.
     */
    private void replaceSelection(HashMap<Integer, MediaItem2> selection) {
        selectedMap.clear();
        selectedMap.putAll(selection);
    }

    /**
     * A null result is ignored. In single select with exactly one pick, the activity returns at
     * once through updateScreenOrientation, which skips the grid redraw and the title refresh.
     * Without a grid adapter, only the title is refreshed.
     */
    private void onSelectionResult(HashMap<Integer, MediaItem2> selection) {
        if (selection == null) {
            return;
        }
        replaceSelection(selection);
        MediaGridAdapter thumbnailAdapter = this.thumbnailAdapter;
        if (thumbnailAdapter != null) {
            thumbnailAdapter.updateTabs(selectedMap);
            if (selectedMap.size() == 1 && maxSelectSize == 1) {
                updateScreenOrientation();
                return;
            } else {
                thumbnailAdapter.notifyDataSetChanged();
            }
        }

        refreshTitle(selectedMap.size());
    }

    /**
     * Pulls the newest tabs from the grid adapter before sending, so picks made in the grid are
     * included. If the adapter was never built, the activity finishes without setting a result,
     * and Android then reports RESULT_CANCELED.
     */
    private void updateScreenOrientation() {
        if (null != thumbnailAdapter) {
            selectedMap.clear();
            selectedMap.putAll(thumbnailAdapter.getTabs());
            Intent intent = new Intent();

            intent.putExtra("selectMap", (Serializable) SelectionMapper.toList(selectedMap));
            setResult(RESULT_OK, intent);

            // The same list is also published as an Intent with action
            // "TopicReplyInputCardUploadImage" on the "Broadcast" topic of the EventQueue from the
            // "jmessage" module.
            if (needBroadcast) {
                EventQueue eventQueue = ComponentRepository.getRepository().lookup("jmessage")
                        .create(EventQueue.class, "mq");

                Intent intent1 = new Intent();
                intent1.setAction("TopicReplyInputCardUploadImage");
                intent1.putExtra("selectMap", (Serializable) SelectionMapper.toList(selectedMap));
                eventQueue.publish("Broadcast", intent1);
            }
        }
        finish();
    }

    /**
     * Visibility flips at once and the animation only slides the list. It moves by its own height
     * over 300 ms, once. Hiding goes from offset 0 to 1 and showing from 1 to 0. A list that is
     * GONE counts as shown, so the next toggle hides it.
     */
    private void toggleGroupList() {
        if (groupListView == null) {
            Logger.warn(TAG, "groupListView null");
            return;
        }
        boolean forward = groupListView.getVisibility() != View.INVISIBLE;
        groupListView.setVisibility(forward ? View.INVISIBLE : View.VISIBLE);
        float from = forward ? 0.0F : 1.0F;
        float def = forward ? 1.0F : 0.0F;

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, def);
        animation.setRepeatCount(0);
        animation.setDuration(300);

        groupListView.startAnimation(animation);
    }

    /**
     * With no media loaded, only the empty layout shows. Otherwise the adapter is configured
     * before setAdapter so that the first bind already sees the limits and the current selection.
     * If the factory returns null for this mediaType, the grid stays empty. Single select opens
     * with the group list showing.
     */
    private void initThumbnailAdapter() {
        if (!ListUtils.isEmpty(MediaLoader.getInstance().getMedias())) {
            defaultLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            MediaGridAdapter adapter =
                    ThumbnailAdapterFactory.createAdapter(this.getApplicationContext(), mediaType);
            thumbnailAdapter = adapter;

            if (adapter != null) {
                thumbnailAdapter.setMaxCount(maxSelectSize);
                thumbnailAdapter.addCameraItem();
                thumbnailAdapter.setMaxSize(maxSelectFileSize);
                thumbnailAdapter.setListener(this);
                thumbnailAdapter.updateTabs(selectedMap);
                thumbnailAdapter.setCheckable(singleSelect);
                childGrid.setAdapter(thumbnailAdapter);
                if (maxSelectSize == 1) {
                    initGridAdapter();
                    groupListView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.warn(TAG, "thumbnailAdapter get null. mediaType :" + mediaType);
            }
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once; later calls return on the non-null gridAdapter. It clears the loader cache and
     * has the grid adapter load groups before the group adapter is created. It needs
     * thumbnailAdapter to be non-null.
     */
    private void initGridAdapter() {
        if (gridAdapter != null) {
            return;
        }
        mediaSelector.clearCache();
        thumbnailAdapter.loadGroups();
        gridAdapter = new MediaGroupAdapter(this, mediaType);
        gridAdapter.setListener(this);
        groupListView.setAdapter(gridAdapter);
    }

    /**
     * If reading extras throws, the fields read before the exception keep their new values and the
     * rest keep their defaults. After that the size is clamped: single select forces 1, otherwise
     * zero or a negative value becomes 9.
     */
    private void loadIntentParams() {
        try {
            Intent intent = getIntent();
            mediaType = intent.getStringExtra("mediaType");
            mimeTypes = intent.getStringArrayExtra("mimeTyes");
            maxSelectSize = intent.getIntExtra("maxSelectSize", 9);
            maxSelectFileSize = intent.getLongExtra("maxSelectFileSize", 10 * 1024 * 1024);
            needCropImage = intent.getBooleanExtra("isNeedCropImage", false);
            needBroadcast = intent.getBooleanExtra("isNeedBroadcast", false);
        } catch (RuntimeException e) {
            Logger.warn(TAG, "getIntent exception!");
        }
        if (singleSelect) {
            maxSelectSize = 1;
        } else {
            if (maxSelectSize <= 0) {
                maxSelectSize = 9;
            }
        }

        // Starting the load is the only path to initContent, so the activity shows no content
        // until loading finishes.
        TaskExecutor.instance.execute(
                ThreadMode.CONCURRENT,
                new MediaLoadTask(this, mediaType, extensionNames, mimeTypes));
    }

    /**
     * Runs on the main thread after loading, so the content view is set here rather than in
     * onCreate. defaultLayout must be found before adjustGridMargin, which otherwise returns
     * early. dataLayout, groupListView and childGrid must exist before initThumbnailAdapter uses
     * them.
     */
    private void initContent() {
        setContentView(R.layout.gdp_media_activity_select_image);

        initTitleBar();
        mediaSelector = MediaLoader.getInstance();
        mediaManager = ImageLoader.getInstance();

        defaultLayout = findViewById(R.id.default_layout);
        adjustGridMargin();

        titleLayout = findViewById(R.id.gdp_media_select_title_layout);
        if (titleLayout != null) {
            DrawableColorUtils.applyPageBackground(titleLayout);
        }
        dataLayout = findViewById(R.id.data_layout);
        groupListView = findViewById(R.id.group_listview);
        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The group list reports scrolling for any non-idle state. The grid below reports
                // it only while flinging, so a slow drag is not reported.
                mediaManager.setScrolling(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        childGrid = findViewById(R.id.child_grid);
        // The column count comes from a resource that can differ by configuration;
        // onConfigurationChanged reads it again.
        int itemNum = getResources().getInteger(R.integer.gdp_media_select_gridview_itemnum);
        childGrid.setNumColumns(itemNum);

        childGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mediaManager.setScrolling(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        initThumbnailAdapter();
        refreshTitle(selectedMap.size());
    }

    /**
     * The top margin is 30% of the screen height minus the status bar and tab column heights. For
     * a 2400 px screen, a 100 px status bar and a 150 px tab column: 2400 * 3 / 10 = 720, then 720
     * - 100 - 150 = 470 px.
     */
    private void adjustGridMargin() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int timeLayoutHeight = ScreenUtils2.getStatusBarHeight(this);
        int tabColumnHeight = getResources().getDimensionPixelSize(R.dimen.gdp_tab_column_height);
        int ratioHeight = screenHeight * 3 / 10;
        int listMargin = ratioHeight - timeLayoutHeight - tabColumnHeight;

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, listMargin, 0, 0);
        // defaultLayout is null when a configuration change arrives before initContent has run.
        if (defaultLayout == null) {
            return;
        }
        defaultLayout.setLayoutParams(layoutParams);
    }

    /**
     * maxSelectSize has already been read here, because initContent runs after loadIntentParams.
     * The confirm button is wired only for multi select. The back arrow finishes without setting a
     * result.
     */
    private void initTitleBar() {
        selectedTitleView = findViewById(R.id.selected_title);
        actionBar = getActionBar();
        titleTextView = selectedTitleView.findViewById(R.id.title_textview);
        titleTextView.setTextColor(getResources().getColor(R.color.gdp_color_primary));
        ImageView left = selectedTitleView.findViewById(R.id.up);
        left.setBackgroundResource(R.drawable.gdp_ic_public_cancel);

        View leftLayout = findViewById(R.id.hiappbase_arrow_layout);
        leftLayout.setOnClickListener(view -> finish());
        ViewUtils2.setClickableFeedback(leftLayout);

        if (maxSelectSize > 1) {
            ImageView iconView = selectedTitleView.findViewById(R.id.icon2);
            iconView.setBackgroundResource(R.drawable.gdp_ic_public_ok);

            View right = findViewById(R.id.hiappbase_right_title_layout);
            right.setOnClickListener(view -> updateScreenOrientation());
            ViewUtils2.setClickableFeedback(right);
        }
        updateTitleCount(selectedMap.size());
    }

    /**
     * Called from the worker thread in MediaLoadTask.
     */
    private void postInit() {
        mainHandler.post(() -> initContent());
    }

    /**
     * Switches the grid to the given group and toggles the group list. In single select the title
     * goes back to the image select text, since buildTitle checks the list's visibility. It needs
     * thumbnailAdapter to be non-null.
     */
    @Override
    public void onUrlReady(String groupName) {
        thumbnailAdapter.setCurrentGroup(groupName);
        toggleGroupList();
        if (maxSelectSize == 1) {
            updateTitleCount(0);
        }
    }

    /**
     * Syncs the selection from the grid first. Only image mode opens the browser. In the all group
     * with multi select the index is shifted down by one, so tapping position 5 sends
     * clickImgIndex 4; otherwise the position is sent unchanged.
     */
    @Override
    public void onProgress(int positon) {
        selectedMap.clear();
        selectedMap.putAll(thumbnailAdapter.getTabs());

        if ("image".equals(mediaType)) {
            Intent intent = new Intent(this, PgsMomentImageBrowserActivity.class);
            intent.putExtra("mimeTypes", mimeTypes);
            intent.putExtra("mediaType", "image");
            intent.putExtra("maxSelectSize", maxSelectSize);
            intent.putExtra("maxSelectFileSize", maxSelectFileSize);
            intent.putExtra("checkFileExtendNames", extensionNames);
            intent.putExtra("isNeedCropImage", needCropImage);
            if (thumbnailAdapter.isAllGroup() && maxSelectSize > 1) {
                intent.putExtra("clickImgIndex", positon - 1);
            } else {
                intent.putExtra("clickImgIndex", positon);
            }

            intent.putExtra("groupName", thumbnailAdapter.getCurrentGroup());

            intent.putExtra("selectedImages", (Serializable) SelectionMapper.toList(selectedMap));

            // onActivityResult does not check the request code 1 used here.
            startActivityForResult(intent, 1, new Bundle());
        }
    }

    @Override
    public void onStateChanged(int selectedNum) {
        refreshTitle(selectedNum);
    }

    /**
     * Builds the group adapter on first use, then shows or hides the list.
     */
    @Override
    public void onSuccess() {
        initGridAdapter();
        toggleGroupList();
    }

    /**
     * Returns the current selection and closes, as the confirm button does.
     */
    @Override
    public void onFailure() {
        updateScreenOrientation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with data is handled. The list under "selectMap" is turned back into a
        // map, and onSelectionResult ignores a null map.
        if (resultCode == RESULT_OK && null != data) {
            List maps = (List) data.getSerializableExtra("selectMap");
            onSelectionResult(SelectionMapper.toMap(maps));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // childGrid is null until initContent runs, hence the check below.
        int itemNum = getResources().getInteger(R.integer.gdp_media_select_gridview_itemnum);

        if (childGrid != null) {
            childGrid.setNumColumns(itemNum);
        }
        adjustGridMargin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.gdp_color_sub_background_light);

        // On Android M and above, both storage permissions must already be granted. Otherwise they
        // are requested: a grant continues to loadIntentParams and a denial finishes. A null task
        // or result returns without doing either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtils.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.info(TAG, "Storage Permission checked");
            PermissionUtils.requestStoragePermissions(this)
                    .addOnCompleteListener(task -> {
                        if (task == null || task.getResult() == null) {
                            return;
                        }
                        boolean result = PermissionUtils.verifyGranted(
                                task.getResult().getGrantResults());
                        if (result) {
                            loadIntentParams();
                        } else {
                            finish();
                        }
                    });
        } else {
            loadIntentParams();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in initContent, so if it never ran they stay null and nothing is
        // released.
        if (mediaSelector != null) {
            mediaSelector.release();
        }
        if (mediaManager != null) {
            mediaManager.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the group list visible: single select leaves, multi select switches to
        // "all_medias" and hides the list. With the list hidden: if the grid is not on the all
        // group, or in single select, the list opens again. Any other case leaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (groupListView != null && groupListView.getVisibility() == View.VISIBLE) {
                if (maxSelectSize == 1) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    onUrlReady("all_medias");
                    return true;
                }
            } else if (thumbnailAdapter != null
                    && (!thumbnailAdapter.isAllGroup() || maxSelectSize == 1)) {
                toggleGroupList();
                if (maxSelectSize == 1) {
                    updateTitleCount(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
