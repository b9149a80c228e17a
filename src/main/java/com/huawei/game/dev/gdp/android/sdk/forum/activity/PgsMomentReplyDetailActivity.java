/*
 * Shows a reply detail page rendered from a page bundle loaded over the network, with a reply bar
 * attached to the root layout. onCreate resets the shared reply model, stores the pid from the
 * intent and an empty reply text, then loads the page. A failed load is retried through
 * loadReplyPage while shouldRetry allows it. The result is recorded in the reply model's
 * page-loaded flag, and pause and resume are forwarded to the reply bar.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.service.ReplyDetailSignInService;
import com.huawei.game.dev.gdp.android.sdk.forum.publish.PublishPostData;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.MomentPageType;
import com.huawei.game.dev.gdp.android.sdk.ui.AgreementService;
import com.huawei.page.Frame;
import com.huawei.page.PageInstanceManager;
import com.huawei.page.parser.FLPageBundleLoader;

public class PgsMomentReplyDetailActivity extends ForumBaseActivity {
    private static final String TAG = "PgsMomentReplyDetailActivity";

    /**
     * Created in onCreate from the root layout; onPause and onResume forward to it only when it is
     * set.
     */
    private PublishPostData replyBar;

    /**
     * Starts at 1 in onCreate and grows by one per load attempt, so shouldRetry sees the value
     * after the increment.
     */
    private int pageLoadCount;

    private void updateScreenOrientation() {
        setViewWidth(R.id.gdp_pgs_moment_reply_layout, R.id.gdp_pgs_moment_reply_page, true);
    }

    /**
     * Each attempt replaces the previous frame in the reply container. Unlike the plate page, the
     * agreement check runs right after the frame is added, on every attempt including retries,
     * without waiting for success.
     */
    private void loadReplyPage() {
        Logger.info(TAG, " load Page times : " + pageLoadCount);
        Frame pageFrame = new Frame(this);
        FLPageBundleLoader pageBundleLoader = FLPageBundleLoader
                .createBundleFromNetworkLoader(this,
                        MomentPageType.REPLY_DETAIL_PAGE.buildPageName(AppContext.getInstance().getAppId(),
                                AppContext.getInstance().isLandscape()));
        PageInstanceManager pageInstanceManager = PageInstanceManager.builder(this)
                .enableAutoManage(this)
                .setPageBundleLoader(pageBundleLoader)
                .setEventListener(new PageInstanceManager.PageInstanceEventListener() {
                    @Override
                    public void onSuccess() {
                        Logger.info(TAG, "LoadPage Success");
                        // pageLoaded becomes true on success and false only when retries stop; a
                        // retry leaves it unchanged.
                        AppContext.getInstance().getReplyModel().setPageLoaded(true);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        if (shouldRetry(ex, pageLoadCount)) {
                            loadReplyPage();
                        } else {
                            handlePageError(TAG, ex);
                            AppContext.getInstance().getReplyModel().setPageLoaded(false);
                        }
                    }
                }).build();
        pageLoadCount++;
        pageFrame.render(pageInstanceManager);
        FrameLayout contentPage = findViewById(R.id.gdp_pgs_moment_reply_page);
        contentPage.removeAllViews();
        contentPage.addView(pageFrame);
        AgreementService.getInstance().showAgreementIfNeeded(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.gdp_activity_pgs_moment_reply_detail);
        View homeView = findViewById(R.id.gdp_pgs_moment_reply_layout);
        setupImmersiveLayout(homeView);
        replyBar = new PublishPostData(this, homeView);
        updateScreenOrientation();
        // The reply model is reset first, so the pid and the empty reply text set below are the
        // values this page starts with.
        AppContext.getInstance().getReplyModel().reset();
        getLifecycle().addObserver(new ReplyDetailSignInService(getActivityResultRegistry()));
        try {
            Bundle params = getIntent().getExtras();
            if (params != null) {
                // String.valueOf turns a missing "pid" extra into the text "null" rather than
                // null. A runtime exception while reading the extras is only logged, and the page
                // still loads.
                AppContext.getInstance().getReplyModel().setPid(String.valueOf(params.get("pid")));
            }
        } catch (RuntimeException ex) {
            Logger.error(TAG, "getIntent exception");
        }
        AppContext.getInstance().getReplyModel().setReplyText("");
        pageLoadCount = 1;
        loadReplyPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity directly, without asking the video manager first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != replyBar) {
            replyBar.onActivityPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != replyBar) {
            replyBar.onActivityResume();
        }
    }
}
