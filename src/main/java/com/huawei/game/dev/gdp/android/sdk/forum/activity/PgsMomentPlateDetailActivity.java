/*
 * Shows a forum plate page rendered from a page bundle loaded over the network, keeping a loading
 * layout visible until a delayed message reveals the main layout. onCreate wires the views, resets
 * the shared page data, registers with the EventBus, loads the page and subscribes to
 * topic-deletion events. onDestroy undoes the registration, the subscription and any pending
 * messages. A failed load is retried through loadPlatePage while shouldRetry allows it, and
 * pageLoadCount tracks the attempt. onResume reads the shared page model in AppContext and either
 * refreshes the flow list after a deletion or reopens the current topic through an EventBus post.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeleteTopicEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PlateDetailBuilder;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageModel;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.FlexibleLayoutService;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.PlateDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PgsMomentPublishPostActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.bean.PostContent;
import com.huawei.game.dev.gdp.android.sdk.ui.LoginCheckCallback;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.UserService;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ConfigKey;
import com.huawei.game.dev.gdp.android.sdk.ui.ApplicationHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.MomentPageType;
import com.huawei.game.dev.gdp.android.sdk.ui.ActivityInitializer;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.LogoSpanUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AgreementService;
import com.huawei.game.dev.gdp.android.sdk.util.device.fold.FoldDisplayModeWatcher;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

import java.lang.ref.WeakReference;

public class PgsMomentPlateDetailActivity extends ForumBaseActivity {

    private static final String TAG = "PgsMomentPlateDetailActivity";

    /**
     * This value has two uses: it is the message code that PlateDetailHandler matches, and it is
     * the fallback delay in milliseconds when no DELAY_SHOW_TIME config is set.
     */
    private static final int DELAY_SHOW_PAGE_HELP_MSG = 1000;

    /**
     * Holds the id returned by the event queue for the delete-topic subscription, so onDestroy can
     * unsubscribe it and then reset it to 0.
     */
    private int messageSubscription;

    /**
     * Created in onCreate before the first page load, because the load success callback posts to
     * it.
     */
    private PlateDetailHandler messageHandler;

    /**
     * Attempt number of the current page load; it starts at 1 in onCreate and grows by one per
     * loadPlatePage call.
     */
    private int pageLoadCount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only in landscape. It shows the home logo and a close button whose click closes all
     * activities through ActivityInitializer and then finishes this one.
     */
    private void updateScreenOrientation() {
        ImageView home = findViewById(R.id.gdp_pgs_moment_plate_home_logo);
        ImageView close = findViewById(R.id.gdp_pgs_moment_plate_public_close);

        DrawableColorUtils.applyBackgroundIcon(close, R.drawable.gdp_ic_public_close, false);
        int homeVisibility = View.VISIBLE;
        home.setVisibility(homeVisibility);
        int closeVisibility = View.VISIBLE;
        close.setVisibility(closeVisibility);
        close.setOnClickListener(v -> {
            ActivityInitializer.closeAll(this);
            finish();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Widths are reapplied on every configuration change, while the home and close buttons are
        // set up only when the new configuration is landscape.
        updateLayoutVisibility();
        if (AppContext.getInstance().isLandscape()) {
            updateScreenOrientation();
        }
    }

    /**
     * Applies setViewWidth to both the rendered page container and the loading title card inside
     * the plate layout, so both follow the same width rule.
     */
    private void updateLayoutVisibility() {
        setViewWidth(R.id.gdp_pgs_moment_plate_layout, R.id.gdp_pgs_moment_plate_page, false);
        setViewWidth(R.id.gdp_pgs_moment_plate_layout, R.id.gdp_pgs_moment_loading_titlecard, false);
    }

    /**
     * Builds a fresh Frame and PageInstanceManager for the plate detail page, whose name comes
     * from the app id and the current orientation. On success the loading screen is swapped out
     * after a delay; on failure the method calls itself again while shouldRetry accepts the
     * exception and attempt count. The count is bumped before rendering, so with pageLoadCount 1
     * the log reads 1 and a failure of that attempt is checked against 2.
     */
    private void loadPlatePage() {
        Logger.info(TAG, " load Page times : " + pageLoadCount);
        Frame pageFrame = new Frame(this);
        FLPageBundleLoader pageBundleLoader = FLPageBundleLoader
                .createBundleFromNetworkLoader(this,
                        MomentPageType.PLATE_DETAIL_PAGE.buildPageName(AppContext.getInstance().getAppId(),
                                AppContext.getInstance().isLandscape()));
        PageInstanceManager pageInstanceManager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(pageBundleLoader)
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onSuccess() {
                        // Passes 1000 as the message code, which must equal
                        // DELAY_SHOW_PAGE_HELP_MSG for PlateDetailHandler to act on it.
                        sendDelayedMessage(1000);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        if (shouldRetry(ex, pageLoadCount)) {
                            loadPlatePage();
                        } else {
                            handlePageError(TAG, ex);
                        }
                    }

                    private void sendDelayedMessage(int msgCode) {
                        Message message = new Message();
                        message.what = msgCode;
                        // The delay comes from the DELAY_SHOW_TIME config and falls back to 1000
                        // ms.
                        int delayTime = ApplicationHelper.getIntConfig(ConfigKey.DELAY_SHOW_TIME,
                                DELAY_SHOW_PAGE_HELP_MSG);
                        messageHandler.sendMessageDelayed(message, delayTime);
                    }
                })
                .build();
        pageLoadCount++;
        pageFrame.render(pageInstanceManager);
        FrameLayout contentPage = findViewById(R.id.gdp_pgs_moment_plate_page);
        // A retry replaces the frame of the failed attempt.
        contentPage.removeAllViews();
        contentPage.addView(pageFrame);
    }

    /**
     * Paints the loading layout background and shows the service-provider text with a logo span,
     * in the configured text color.
     */
    private void showServiceProvider() {
        DrawableColorUtils.applyPageBackground(findViewById(R.id.gdp_pgs_moment_loading_layout));
        TextView serviceTextView = findViewById(R.id.gdp_pgs_moment_service_provider);
        serviceTextView.setText(LogoSpanUtils.buildLogoSpannable(this, getString(R.string.gdp_service_provider)));
        serviceTextView.setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler, the reset page data model and the EventBus registration are all in place
        // before loadPlatePage starts, and the delete-topic subscription is made last.
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.gdp_activity_pgs_moment_plate_detail);
        View homeView = findViewById(R.id.gdp_pgs_moment_plate_layout);
        setupImmersiveLayout(homeView);
        updateLayoutVisibility();

        ImageView back = findViewById(R.id.gdp_pgs_moment_titlecard_back);
        ((TextView) findViewById(R.id.gdp_textview_loading))
                .setTextColor(Color.parseColor(AppContext.getInstance().getTextColor()));
        DrawableColorUtils.applyBackgroundIcon(back, R.drawable.gdp_ic_public_back, false);
        if (AppContext.getInstance().isLandscape()) {
            updateScreenOrientation();
        }
        getLifecycle().addObserver(new PlateDetailSignInService(getActivityResultRegistry()));
        getLifecycle().addObserver(new FoldDisplayModeWatcher(this));

        showServiceProvider();
        messageHandler = new PlateDetailHandler(this);
        AppContext.getInstance().getPageDataModel().reset();
        FlexibleLayoutService.getInstance().initialize(this);
        EventBus.getInstance().register();
        // Attempt counting restarts at 1 for each new instance of the activity.
        pageLoadCount = 1;
        loadPlatePage();
        subscribeDeleteTopic();
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate set up: it unregisters from the EventBus, drops any pending reveal
        // message so it cannot fire after destruction, and cancels the delete-topic subscription
        // by its stored id.
        super.onDestroy();
        Logger.info(TAG, "PgsMomentPlateDetailActivity, onDestroy");
        DrawableColorUtils.resetBackground();
        EventBus.getInstance().unregister();
        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getInstance().getEventQueue().unsubscribe(messageSubscription);
        messageSubscription = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video manager gets the back press first, and the activity finishes only if the
        // video manager does not consume it. The key is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.info(TAG, "onBackPressed click key back");
            if (!CardVideoManager.getInstance().handleBackPress()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加按钮的点击回调
     *
     * @param view View
     */
    public void addBtnClick(View view) {
        // The publish screen opens only after signIn reports success; a failed check is only
        // logged. The post data travels as a PostContent under "key_publish_data", and any
        // exception while launching is logged rather than thrown.
        UserService.getInstance().signIn(this, PgsMomentPlateDetailActivity.class,
                new LoginCheckCallback() {
            @Override
            public void onFailure() {
                Logger.error(TAG, "check user status failed");
            }

            @Override
            public void onSuccess() {
                try {
                    Intent intent = new Intent(PgsMomentPlateDetailActivity.this, PgsMomentPublishPostActivity.class);
                    Bundle bundle = new Bundle();
                    PostContent postContent = new PostContent(2);
                    bundle.putSerializable("key_publish_data", postContent);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                    Logger.error(TAG, "publish post error:" + ex.toString());
                }
            }
        });
    }

    public void backBtnClick(View view) {
        finish();
    }

    /**
     * Holds the activity weakly so that a queued message does not keep it alive; a message that
     * arrives after the activity is collected is ignored.
     */
    private static class PlateDetailHandler extends Handler {
        private final WeakReference<PgsMomentPlateDetailActivity> activityRef;

        public PlateDetailHandler(PgsMomentPlateDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppCompatActivity activity = (PgsMomentPlateDetailActivity) activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case DELAY_SHOW_PAGE_HELP_MSG:
                    // Hides the loading layout, shows the main plate layout, and then asks
                    // AgreementService to show the agreement if needed, passing the activity for
                    // both arguments.
                    RelativeLayout loadingLayout = (RelativeLayout) activity
                            .findViewById(R.id.gdp_pgs_moment_loading_layout);
                    loadingLayout.setVisibility(View.GONE);
                    RelativeLayout mainLayout = (RelativeLayout) activity
                            .findViewById(R.id.gdp_pgs_moment_plate_detail_layout);
                    mainLayout.setVisibility(View.VISIBLE);
                    AgreementService.getInstance().showAgreementIfNeeded(activity,
                            activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Does nothing unless the shared page model asks for a refresh. Otherwise it stores a new
        // PlateDetailBuilder built from the page state's name and title and stamped with the
        // current time.
        super.onResume();
        PageModel pageModel = AppContext.getInstance().getPageModel();
        if (!pageModel.needRefresh()) {
            return;
        }
        String plateName = AppContext.getInstance().getPageStateModel().getName();
        String plateTitle = AppContext.getInstance().getPageStateModel().getTitle();
        AppContext.getInstance().setPlateDetailBuilder(PlateDetailBuilder.newBuilder()
                .plateName(plateName)
                .plateTitle(plateTitle)
                .timestamp(System.currentTimeMillis())
                .build());
        // After a deletion the flag is cleared, and the flow list reloads only when no topics
        // remain. Otherwise the page model's topic is copied into the page data model and posted
        // as JSON on the open-topic event.
        if (pageModel.isTopicDeleted()) {
            pageModel.setTopicDeleted(false);
            if (AppContext.getInstance().getPageDataModel().getTopicCount() == 0) {
                FlowListUpdater.refresh(this);
            }
        } else {
            AppContext.getInstance().getPageDataModel().updateTopic(AppContext.getInstance().getPageModel());
            EventBus.getInstance().post(EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(),
                    JsonUtils.toJson(AppContext.getInstance().getPageModel().getTopic()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void subscribeDeleteTopic() {
        // Each delete-topic payload is parsed from JSON into a DeleteTopicEvent. A null result or
        // a tid of 0 is ignored; any other tid is removed from the flow list.
        messageSubscription = EventBus.getInstance().getEventQueue()
                .subscribe(EventType.CUSTOM_DELETE_TOPIC.getValue(), message -> {
                    DeleteTopicEvent deleteTopicEvent = JsonUtils.fromJson(
                            message.getPayload(String.class),
                            DeleteTopicEvent.class);
                    if (deleteTopicEvent == null) {
                        return;
                    }
                    if (deleteTopicEvent.getTid() == 0L) {
                        return;
                    }
                    FlowListUpdater.removeTopic(deleteTopicEvent.getTid());
                });
    }
}
