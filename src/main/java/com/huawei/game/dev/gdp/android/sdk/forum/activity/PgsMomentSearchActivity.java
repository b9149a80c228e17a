/*
 * Renders a forum search screen whose results are a page fetched over the network. The search bar
 * reports a keyword or a clear action, and the keyword goes into the shared search model of
 * AppContext. loadPage then renders the page bundle in a Frame placed in contentLayout. On success
 * a delayed message 1000 reaches SearchMessageHandler, which hides the loading layout and shows
 * either the list or the no-data warning, depending on the flow list's first data group. On
 * failure loadPage either retries or shows the warning at once. A delete-topic subscription lives
 * from onCreate to onDestroy, and the keyword is carried through the saved-instance bundle.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.SearchDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NodataWarnLayout;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NormalSearchView;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.MomentPageType;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityInitializer;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AgreementService;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.parser.FLPageBundleLoader;

import java.lang.ref.WeakReference;

/**
 * 搜索页面
 *
 */
public class PgsMomentSearchActivity extends ForumBaseActivity implements NormalSearchView.OnSearchActionBarListener,
    NodataWarnLayout.WarnCallBack {
    private static final String TAG = "PgsSearchActivity";

    // 控件,论坛页面渲染，LoadingView所在的布局
    private FrameLayout contentLayout;

    private NormalSearchView searchBar;

    /**
     * Carries the delayed "page ready" message; it is created in onCreate before any loadPage
     * call, because onSuccess posts to it without a null check.
     */
    private SearchMessageHandler handler;

    /**
     * Warning view for the no-network and no-result cases; its retry action comes back to this
     * activity through onRetry.
     */
    private NodataWarnLayout nodataWarnLayout;

    // 记录Page的加载次数
    private int loadCount;

    /**
     * Id returned by the event queue for the delete-topic subscription; onDestroy needs it to
     * unsubscribe and then resets it to 0.
     */
    private int subscriptionId;

    /**
     * Loading overlay, shown at the start of each load and hidden either by the handler after a
     * success or directly after a final failure.
     */
    private RelativeLayout loadingLayout;

    private TextView loadingText;

    /**
     * 调整页面控件宽度
     */
    private void adjustViewWidths() {
        // All four views are sized against the root search layout, so this needs setContentView to
        // have run first.
        setViewWidth(R.id.gdp_pgs_search_layout, R.id.pgs_search_container, false);
        setViewWidth(R.id.gdp_pgs_search_layout, R.id.pgs_search_content, false);
        setViewWidth(R.id.gdp_pgs_search_layout, R.id.title_container, false);
        setViewWidth(R.id.gdp_pgs_search_layout, R.id.nodata_view, false);
    }

    /**
     * Static nested handler holding the activity only through a weak reference, so a pending
     * delayed message does not keep a finished activity alive; if the activity is gone the message
     * is dropped.
     */
    private static class SearchMessageHandler extends Handler {
        private final WeakReference<PgsMomentSearchActivity> activityRef;

        public SearchMessageHandler(PgsMomentSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Returns false only when the shared search flow list exists, has at least one data group
         * and its first group holds at least one item. Every other case logs the reason and
         * returns true. Only group 0 is inspected, so items in later groups alone still count as
         * no data.
         */
        private boolean hasNoData() {
            FlowList flowList = AppContext.getInstance().getPageDataModel().getSearch().getFlowList();
            String reason;
            if (flowList == null) {
                reason = "search content flowList is null";
            } else {
                FLDataSource dataSource = flowList.getData().getDataSource();
                if (dataSource != null && dataSource.getDataGroupSize() != 0) {
                    FLDataGroup flDataGroup = dataSource.getDataGroupByIndex(0);
                    if (flDataGroup != null && flDataGroup.getSize() != 0) {
                        return false;
                    }
                    reason = "search content flowList dataSource flDataGroup is null";
                } else {
                    reason = "search content flowList dataSource is null";
                }
            }
            Logger.e(TAG, reason);
            return true;
        }

        @Override
        public void handleMessage(Message msg) {
            PgsMomentSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only code 1000, sent by loadPage's onSuccess, is handled.
            if (msg.what != 1000) {
                return;
            }
            ((RelativeLayout) (activity.findViewById(R.id.gdp_pgs_moment_loading_layout))).setVisibility(View.GONE);
            AgreementService.getInstance().showAgreementIfNeeded(activity, activity);
            // 搜索内容无数据时展示noDataView
            NodataWarnLayout noDataView = activity.findViewById(R.id.nodata_view);
            FrameLayout mainView = activity.findViewById(R.id.pgs_search_content);
            // Either the warning or the rendered content is shown, never both; each branch hides
            // the other view.
            if (hasNoData()) {
                showNoDataWarn(noDataView, activity);
                mainView.setVisibility(View.GONE);
                return;
            }
            mainView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the warning for one of two cases. Offline shows the no-network image and text, hides
     * every description row and sets warn type 0. Online shows the no-result image, a title and
     * three advice lines formatted with 1, 2 and 3, and sets warn type 1. isSolidTheme follows
     * isLandscape and picks the image variants and a fixed tertiary colour for the description
     * text; otherwise the text uses the app text colour passed through withAlpha with 102.
     */
    private static void showNoDataWarn(NodataWarnLayout noDataView, PgsMomentSearchActivity activity) {
        int tint = Color.parseColor(AppContext.getInstance().getTextColor());
        boolean isSolidTheme = AppContext.getInstance().isLandscape();
        // Registers this activity so its onRetry receives the warning's retry action.
        noDataView.setCallBack(activity);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // 断网时的提示
            noDataView.setWarnImage(isSolidTheme ? R.drawable.gdp_forum_nonet_empty
                    : R.drawable.gdp_forum_nonet_empty_tanslate);
            noDataView.setWarnTextOne(R.string.gdp_agreement_no_available_network_prompt_title);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.WARN_TEXTTWO, View.GONE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.TITLE_DESC, View.GONE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCONE, View.GONE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCTWO, View.GONE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCTHREE, View.GONE);
            noDataView.setWarnType(0);
        } else {
            noDataView.setWarnImage(isSolidTheme ? R.drawable.gdp_no_search_result
                    : R.drawable.gdp_no_search_result_tansparent);
            noDataView.setWarnTextOne(R.string.gdp_search_no_result_content);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.WARN_TEXTTWO, View.GONE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.TITLE_DESC, View.VISIBLE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCONE, View.VISIBLE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCTWO, View.VISIBLE);
            noDataView.setItemVisibility(NodataWarnLayout.WarnType.CONTENT_DESCTHREE, View.VISIBLE);
            noDataView.setWarnType(1);
            noDataView.setTitleDesc(activity.getString(R.string.gdp_search_no_result_title));
            noDataView.setContentDescOne(
                    activity.getString(R.string.gdp_search_no_result_advice_one, Integer.valueOf(1)));
            noDataView.setContentDescTwo(
                    activity.getString(R.string.gdp_search_no_result_advice_two, Integer.valueOf(2)));
            noDataView.setContentDescThree(
                    activity.getString(R.string.gdp_search_no_result_advice_three, Integer.valueOf(3)));
        }
        int colorInteger = DrawableColorUtils.withAlpha(tint, 102);
        noDataView.setDescTextColor(isSolidTheme ? ContextCompat.getColor(activity, R.color.gdp_color_tertiary)
                : colorInteger);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void initSearchBar() {
        LinearLayout bar = this.findViewById(R.id.title_container);
        // The search view is built in code and added full width, content height, to the title
        // container.
        searchBar = new NormalSearchView(this);
        searchBar.setOnSearchActionBarListener(this);
        searchBar.addEventListeners();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bar.addView(searchBar, params);
    }

    /**
     * 隐藏页面的输入法
     */
    private void hideSoftKeyboard() {
        // Does nothing when no view has focus; any exception from the input service is only logged
        // at debug level.
        try {
            View view = getCurrentFocus();
            if (view == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.d(TAG, "hideSoftKeyboard error.");
        }
    }

    private void bindViews() {
        this.contentLayout = this.findViewById(R.id.pgs_search_content);
        this.nodataWarnLayout = this.findViewById(R.id.nodata_view);
        loadingLayout = findViewById(R.id.gdp_pgs_moment_loading_layout);
        loadingText = this.findViewById(R.id.gdp_textview_loading);
        // Color.parseColor throws IllegalArgumentException if the configured text colour is not a
        // parsable colour string.
        int tint = Color.parseColor(AppContext.getInstance().getTextColor());
        loadingText.setTextColor(tint);
    }

    private void setLoadingVisibility(int visibility) {
        if (loadingLayout == null) {
            return;
        }
        loadingLayout.setVisibility(visibility);
    }

    @Override
    public void onRetry(int errorCodeType) {
        // Only code 0 reloads; 0 is the warn type set for the offline case, so the no-result case
        // (type 1) does nothing here.
        if (errorCodeType == 0) {
            // 重新加载搜索页面
            loadPage();
        }
    }

    /**
     * 加载搜索的内容
     *
     * @param keyword 检索的关键字
     */
    @Override
    public void onSearchText(String keyword) {
        // Clears old results and the warning before the new search, and resets loadCount so
        // retries of this search count from 1.
        hideSoftKeyboard();
        nodataWarnLayout.setVisibility(View.GONE);
        AppContext.getInstance().getPageDataModel().getSearch().clear();
        AppContext.getInstance().getPageDataModel().getSearch().setKeyword(keyword);
        loadCount = 1;
        loadPage();
    }

    /**
     * Each call builds a new Frame and PageInstanceManager and replaces whatever contentLayout
     * holds, so retries and new searches never stack frames. The page name comes from the
     * search-detail page type, the app id and the orientation.
     */
    private void loadPage() {
        setLoadingVisibility(View.VISIBLE);
        Logger.e(TAG, " load Page times : " + loadCount);
        Frame frame = new Frame(this);
        FLPageBundleLoader bundleLoader = FLPageBundleLoader.createBundleFromNetworkLoader(this,
            MomentPageType.SEARCH_DETAIL_PAGE.buildPageName(AppContext.getInstance().getAppId(),
                AppContext.getInstance().isLandscape()));
        PageInstanceManager instanceManager = PageInstanceManager.builder(this)
            .enableAutoManage(this)
            .setPageBundleLoader(bundleLoader)
            .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                // 页面加载成功时显示Page
                @Override
                public void onSuccess() {
                    // 延时显示，添加平滑过渡效果
                    Message message = new Message();
                    message.what = 1000;
                    // 获取延时时间
                    int delayTime = ApplicationHelper.getIntConfig(ConfigKey.DELAY_SHOW_TIME, 1000);
                    // The delay keeps the loading overlay up before the content is swapped in;
                    // 1000 is the default given to getIntConfig.
                    handler.sendMessageDelayed(message, delayTime);
                }

                // 页面加载失败时尝试重新加载页面，否则显示无数据控件
                @Override
                public void onFailure(Exception error) {
                    // A retry recurses into loadPage, which adds a fresh frame and raises
                    // loadCount again; whether to retry is left to shouldRetry.
                    if (shouldRetry(error, loadCount)) {
                        loadPage();
                    } else {
                        showNoDataWarn(PgsMomentSearchActivity.this.nodataWarnLayout, PgsMomentSearchActivity.this);
                        setLoadingVisibility(View.GONE);
                    }
                }
            })
            .build();
        // Incremented before rendering, so a failure handler reads the raised value: a new search
        // sets 1, its first attempt raises it to 2, and a failure of that attempt passes 2 to
        // shouldRetry.
        loadCount++;
        frame.render(instanceManager);
        contentLayout.removeAllViews();
        contentLayout.addView(frame);
    }

    /**
     * 清除搜索的内容
     */
    @Override
    public void onSearchCleared() {
        AppContext.getInstance().getPageDataModel().getSearch().clear();
        // Null check because the search bar could report a clear before bindViews has run.
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        nodataWarnLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws once content has
        // been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_search_layout);
        setupImmersiveLayout(findViewById(R.id.gdp_pgs_search_layout));
        adjustViewWidths();
        initSearchBar();
        // bindViews must run before applyTheme, which recolours loadingText in landscape.
        bindViews();
        handler = new SearchMessageHandler(this);
        getLifecycle().addObserver(new SearchDetailSignInService(getActivityResultRegistry()));
        subscribeDeleteTopic();
        applyTheme();
        // Restores the keyword after recreation and reloads; a missing or empty keyword leaves the
        // page blank until the user searches.
        if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("keyword"))) {
            AppContext.getInstance().getPageDataModel().getSearch().clear();
            AppContext.getInstance().getPageDataModel().getSearch().setKeyword(savedInstanceState.getString("keyword"));
            loadPage();
        }
    }

    /**
     * Landscape-only styling: panel background, a visible close button that calls
     * ActivityInitializer.closeAll, and a darker loading text colour that overrides the one set in
     * bindViews.
     */
    private void applyTheme() {
        if (!AppContext.getInstance().isLandscape()) {
            return;
        }
        RelativeLayout layout = findViewById(R.id.pgs_search_container);
        layout.setBackgroundColor(ContextCompat.getColor(this, R.color.gdp_card_panel_bg));
        ImageView closeButton = findViewById(R.id.gdp_search_page_close);
        DrawableColorUtils.applyBackgroundIcon(closeButton, R.drawable.gdp_ic_public_close, false);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(view -> {
            ActivityInitializer.closeAll();
        });
        loadingText.setTextColor(ContextCompat.getColor(this, R.color.gdp_black_alpha_60));
    }

    private void subscribeDeleteTopic() {
        subscriptionId = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_TOPIC.getValue(),
            (EventCallback) message -> {
                // The payload is a JSON string; an unparsable payload (null event) or a tid of 0
                // is ignored.
                DeleteTopicEvent event = JsonUtils.fromJson(message.getPayload(String.class), DeleteTopicEvent.class);
                if (event == null) {
                    return;
                }
                if (event.getTid() == 0) {
                    return;
                }
                FlowListUpdater.removeTopic(event.getTid());
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
        if (handler != null) {
            // 清除所有Message和Callback
            handler.removeCallbacksAndMessages(null);
        }
        // Without this the event queue would keep calling a callback bound to a destroyed
        // activity.
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        subscriptionId = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the shared page model reports an update is it merged into the data model and
        // broadcast as JSON.
        if (!AppContext.getInstance().getPageModel().hasUpdate()) {
            return;
        }
        // 更新帖子内容
        AppContext.getInstance().getPageDataModel().updateTopic(AppContext.getInstance().getPageModel());
        EventBus.getInstance()
            .post(
                EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                JsonUtils.toJson(AppContext.getInstance().getPageModel().getUpdateData()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; the keyword is read from the shared search model
        // rather than the search bar.
        outState.putString("keyword", AppContext.getInstance().getPageDataModel().getSearch().getKeyword());
    }
}
