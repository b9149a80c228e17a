/*
 * Shows the detail page of one forum topic. onCreate resets the shared page model and stores the
 * tid from the launching intent. loadPage then renders the topic-detail page bundle in a Frame and
 * records success or failure in the page model's loaded flag. A delete-post subscription removes
 * deleted posts from the list until onDestroy unsubscribes. The back key first refocuses an open
 * reply input, then offers itself to the video manager, and only then finishes; pause and resume
 * go to a PublishPostData helper, and resume also applies pending reply updates.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.TopicDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.ui.MomentPageType;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

/**
 * 帖子详情页面活动类。
 */
public class PgsMomentTopicDetailActivity extends ForumBaseActivity {
    private static final String TAG = "PgsMomentTopicDetailActivity";

    /**
     * Helper built on the root layout in onCreate; it receives the pause and resume calls.
     */
    private PublishPostData topicHandler;

    /**
     * Delete-post subscription id, needed in onDestroy to unsubscribe.
     */
    private int subscriptionId;

    // 记录Page的加载次数
    private int loadCount;

    /**
     * 调整页面控件宽度
     */
    private void adjustViewWidth() {
        setViewWidth(R.id.gdp_pgs_moment_topic_layout, R.id.gdp_pgs_moment_topic_page, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gdp_activity_pgs_moment_topic_detail);
        View page = findViewById(R.id.gdp_pgs_moment_topic_layout);
        setupImmersiveLayout(page);
        topicHandler = new PublishPostData(this, page);
        adjustViewWidth();
        getLifecycle().addObserver(new TopicDetailSignInService(getActivityResultRegistry()));
        // Reset before the new tid is set, so state from a previously viewed topic does not carry
        // over.
        AppContext.getInstance().getPageModel().reset();

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // String.valueOf takes the raw extra, so a numeric or string tid both become text,
                // and a missing key yields the text "null".
                AppContext.getInstance().getPageModel().setTid(String.valueOf(bundle.get("tid")));
            }
        } catch (RuntimeException e) {
            // A failure reading the extras is only logged; the page still loads with whatever tid
            // the reset left.
            Logger.e(TAG, "getIntent exception");
        }

        // Starts at 1, and the first loadPage raises it to 2 before rendering, so a failure of
        // that attempt passes 2 to shouldRetry.
        loadCount = 1;
        loadPage();
        subscribeDeletePost();
    }

    /**
     * Each call builds a new Frame and replaces the children of the topic page container, so
     * retries do not stack frames.
     */
    private void loadPage() {
        Logger.e(TAG, " load Page times : " + loadCount);
        Frame frame = new Frame(this);
        FLPageBundleLoader bundleLoader = FLPageBundleLoader.createBundleFromNetworkLoader(this,
            MomentPageType.TOPIC_DETAIL_PAGE.buildPageName(AppContext.getInstance().getAppId(),
                AppContext.getInstance().isLandscape()));
        PageInstanceManager instanceManager = PageInstanceManager.builder(this)
            .enableAutoManage(this)
            .setPageBundleLoader(bundleLoader)
            .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                // 页面加载成功时记录加载状态
                @Override
                public void onSuccess() {
                    Logger.e(TAG, "LoadPage Success");
                    AppContext.getInstance().getPageModel().setPageLoaded(true);
                }

                // 页面加载失败时尝试重新加载页面，否则处理加载错误
                @Override
                public void onFailure(Exception error) {
                    // A retry recurses into loadPage; once shouldRetry declines, the base class
                    // handles the error and the page is marked not loaded.
                    if (shouldRetry(error, loadCount)) {
                        loadPage();
                    } else {
                        handlePageError(TAG, error);
                        AppContext.getInstance().getPageModel().setPageLoaded(false);
                    }
                }
            })
            .build();
        loadCount++;
        frame.render(instanceManager);
        FrameLayout rootView = findViewById(R.id.gdp_pgs_moment_topic_page);
        rootView.removeAllViews();
        rootView.addView(frame);
    }

    private void subscribeDeletePost() {
        subscriptionId = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_POST.getValue(),
            (EventCallback) message -> {
                // The payload is a JSON string; an unparsable payload (null event) or a pid of 0
                // is ignored.
                DeletePostEvent event = JsonUtils.fromJson(message.getPayload(String.class), DeletePostEvent.class);
                if (event == null) {
                    return;
                }
                if (event.getPid() == 0) {
                    return;
                }
                FlowListUpdater.removePost(event.getPid());
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        subscriptionId = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. An open input box only gets refocused through an
        // event naming the reply card. Otherwise the activity finishes unless
        // CardVideoManager.handleBackPress returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.e(TAG, "onBackPressed click key back");
            boolean isInputBoxShow = AppContext.getInstance().getPageModel().isInputBoxShow();
            // 输入框展示时
            if (isInputBoxShow) {
                // 通过事件重新聚焦comment card
                EventBus.getInstance().post(EventType.CUSTOM_INPUT_FOCUS_TOPIC_PAGE.getValue(),
                    "TopicReplyInputCard");
                return true;
            }

            if (!CardVideoManager.getInstance().handleBackPress()) {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (topicHandler != null) {
            topicHandler.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (topicHandler != null) {
            topicHandler.onActivityResume();
        }
        // The agreement check at the end runs only when a reply update exists, because of this
        // early return.
        if (!AppContext.getInstance().getReplyModel().hasUpdate()) {
            return;
        }
        // 更新评论内容
        AppContext.getInstance().getPageModel().updateReply(AppContext.getInstance().getReplyModel());
        EventBus.getInstance()
            .post(
                EventType.CUSTOM_CLICK_OPEN_REPLY_ON_TOPIC_PAGE.getValue(),
                JsonUtils.toJson(AppContext.getInstance().getReplyModel().getUpdateData()));
        AgreementService.getInstance().showAgreementIfNeeded(this, this);
    }
}
