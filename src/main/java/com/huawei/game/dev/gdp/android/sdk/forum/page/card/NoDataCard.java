/*
 * Shows an empty-state panel (image plus message) inside a flexible-layout list, and switches it
 * between visible, stretched and hidden in response to the page data and to event-bus messages.
 * build inflates the view and subscribes to three events. setData picks the initial state by page
 * type. unbind drops the subscriptions. The event handlers and setData share the same warn layout
 * and root view, so each one repaints the image and text before changing visibility or height.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.primitive.FLArray;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.DeletePostEvent;
import com.huawei.game.dev.gdp.android.sdk.forum.view.NodataWarnLayout;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.DrawableColorUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.NetworkUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils;
import com.huawei.page.flowlist.FlowList;

/**
 * 空数据卡片
 */
public class NoDataCard extends FLCard<NoDataCardData> implements NodataWarnLayout.WarnCallBack {
 
    private Context context;
 
    private RelativeLayout rootView;
 
    private NodataWarnLayout warnLayout;
 
    private int dataEmptySubscription;
 
    private int replySubscription;
 
    private int deleteSubscription;
 
    /**
     * True when the app has a background image URL; updateWarnView then picks the translucent
     * image variants.
     */
    private boolean isTranslate;
 
    /**
     * 获取系统状态栏的高度值
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; when the resource is absent, the id is 0 and
        // the height stays 0.
        int res = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (res > 0) {
            height = context.getResources().getDimensionPixelSize(res);
        }
 
        return height;
    }
 
    private void initViews(View view) {
        warnLayout = view.findViewById(R.id.noDataView);
        warnLayout.setCallBack(this);
        rootView = view.findViewById(R.id.rootView);
        int primaryColor = Color.parseColor(AppContext.getInstance().getTextColor());
        warnLayout.setWarnImage(R.drawable.gdp_no_search_result);
        warnLayout.setWarnTextOne(R.string.gdp_search_no_result_content);
        warnLayout.setItemVisibility(NodataWarnLayout.WarnType.WARN_TEXTTWO, View.GONE);
        // Only inside the plate detail activity is the description text dimmed to the primary text
        // color with alpha 102.
        if (context instanceof PgsMomentPlateDetailActivity) {
            int transColor = DrawableColorUtils.withAlpha(primaryColor, 102);
            warnLayout.setDescTextColor(transColor);
        }
    }
 
    /**
     * When isEmpty is true, the panel is shown and stretched to the window bottom. When it is
     * false, the panel falls back to wrap-content and is hidden.
     */
    private void updateLayoutHeight(boolean isEmpty) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (isEmpty) {
            setContentVisibility(View.VISIBLE);
            // Posted so that the location and height are read after layout; before layout both can
            // still be zero.
            rootView.post(() -> {
                int[] location = new int[2];
                rootView.getLocationInWindow(location);
                //获取rootLayout在窗体的绝对高度
                int y = location[1] + rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                //获得当前窗体的可用高度
                int screenHeight = rect.height() + getStatusBarHeight(context) - ScreenUtils.dpToPx(context, 56);
                // If the panel already reaches or passes the usable bottom, its height is left as
                // it is.
                if (screenHeight > y) {
                    //扩展布局高度至窗体底部
                    params.height = rootView.getHeight() + (screenHeight - y);
                    rootView.setLayoutParams(params);
                }
            });
        } else {
            // 高度恢复为自适应并隐藏
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);
            setContentVisibility(View.GONE);
        }
    }
 
    /**
     * Walks cardScope → data[0] → topicPageInfo → list. Any missing or empty level along that path
     * counts as empty, so only a non-empty topic list makes this false.
     */
    private boolean isCardScopeEmpty() {
        FLMap dataMap = getData().getData();
        FLMap cardScopeMap = dataMap.optMap("cardScope");
        if (null == cardScopeMap || cardScopeMap.isEmpty()) {
            return true;
        }
        FLArray cardArray = cardScopeMap.optArray("data");
        if (null == cardArray || cardArray.isEmpty()) {
            return true;
        }
        FLMap firstMap = cardArray.optMap(0);
        if (null == firstMap || firstMap.isEmpty()) {
            return true;
        }
        FLMap detailPageInfoMap = firstMap.optMap("topicPageInfo");
        if (null != detailPageInfoMap && !detailPageInfoMap.isEmpty()) {
            FLArray topArray = detailPageInfoMap.optArray("list");
            return null == topArray || topArray.isEmpty();
        }
        return true;
    }
 
    private void setContentVisibility(int visibility) {
        warnLayout.setVisibility(visibility);
        rootView.setVisibility(visibility);
    }
 
    /**
     * Same walk as isCardScopeEmpty, but over postPageInfo. A list with fewer than two entries
     * also counts as empty, so a one-item list still shows the panel.
     */
    private boolean isPostPageEmpty() {
        FLMap dataMap = getData().getData();
        FLMap cardScopeMap = dataMap.optMap("cardScope");
        if (null == cardScopeMap || cardScopeMap.isEmpty()) {
            return true;
        }
        FLArray cardArray = cardScopeMap.optArray("data");
        if (null == cardArray || cardArray.isEmpty()) {
            return true;
        }
        FLMap firstMap = cardArray.optMap(0);
        if (null == firstMap || firstMap.isEmpty()) {
            return true;
        }
        FLMap detailPageInfoMap = firstMap.optMap("postPageInfo");
        if (null != detailPageInfoMap && !detailPageInfoMap.isEmpty()) {
            FLArray postArray = detailPageInfoMap.optArray("list");
            return null == postArray || postArray.isEmpty() || postArray.size() < 2;
        }
        return true;
    }
 
    private void updateWarnView() {
        // Without a network, the no-network image and prompt are shown with warn type 0. Otherwise
        // the no-data image and text are shown with warn type 1.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            warnLayout.setWarnImage(isTranslate ? R.drawable.gdp_forum_nonet_empty_tanslate : R.drawable.gdp_forum_nonet_empty);
            warnLayout.setWarnType(0);
            warnLayout.setWarnTextOne(R.string.gdp_agreement_no_available_network_prompt_title);
        } else {
            warnLayout.setWarnImage(isTranslate ? R.drawable.gdp_forum_nodata_empty_translate : R.drawable.gdp_forum_nodata_empty);
            warnLayout.setWarnTextOne(R.string.gdp_forum_nodata);
            warnLayout.setWarnType(1);
        }
    }
 
    /**
     * Replies-closed state for the topic detail page. The panel is stretched only when the post
     * list counts as empty under isPostPageEmpty; otherwise it is hidden.
     */
    private void showReplyClosed() {
        warnLayout.setWarnImage(R.drawable.gdp_forum_had_close_empty);
        warnLayout.setWarnTextOne(R.string.gdp_forum_reply_empty);
        updateLayoutHeight(isPostPageEmpty());
    }
 
    @Override
    public void onRetry(int action) {
        // Only action 0, the same value updateWarnView sets as the warn type for the no-network
        // state, leads to a refresh, and only inside the plate detail activity.
        if (action != 0) {
            return;
        }
        if (context instanceof PgsMomentPlateDetailActivity) {
            FlowListUpdater.refresh(context);
        }
    }
 
    private void subscribeDelete() {
        deleteSubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_DELETE_POST.getValue(), message -> {
            // The payload is a JSON string. If it does not parse, the event is ignored.
            DeletePostEvent deletePostEvent = (DeletePostEvent) JsonUtils.fromJson(message.getPayload(String.class), DeletePostEvent.class);
            if (null == deletePostEvent) {
                return;
            }
            // The panel is stretched when the topic flow list is missing, when it has no data
            // groups, or when its first group is empty. When the first group still has items,
            // nothing changes.
            FlowList flowList = AppContext.getInstance().getPageDataModel().getTopic().getFlowList();
            if (null == flowList) {
                // 更新布局的高度
                updateLayoutHeight(true);
                return;
            }
            FLDataSource dataSource = flowList.getData().getDataSource();
            if (null == dataSource || dataSource.getDataGroupSize() == 0) {
                // 更新布局的高度
                updateLayoutHeight(true);
                return;
            }
            if (dataSource.getDataGroupByIndex(0).getSize() == 0) {
                // 更新布局的高度
                updateLayoutHeight(true);
            }
        });
    }
 
    private void subscribeDataEmpty() {
        dataEmptySubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_PLATE_IS_DATA_EMPTY.getValue(), message -> {
            // Only a non-empty String payload is handled; other payload types and empty strings
            // are dropped.
            String payload = "";
            Object messageItem = message.payload;
            if (null != messageItem && messageItem instanceof String) {
                payload = (String) messageItem;
            }
            if (TextUtils.isEmpty(payload)) {
                return;
            }
 
            int visibility = View.VISIBLE;
            // "true" forces the panel visible. Any other text lets the card's own cardScope data
            // decide whether the panel stays visible.
            if (payload.equals("true")) {
                updateWarnView();
            } else {
                boolean isDataEmpty = isCardScopeEmpty();
                updateWarnView();
                visibility = isDataEmpty ? View.VISIBLE : View.GONE;
            }
            setContentVisibility(visibility);
        });
    }
 
    private void subscribeReply() {
        replySubscription = EventBus.getInstance().getEventQueue().subscribe(EventType.CUSTOM_POST_REPLY_ON_TOPIC_PAGE.getValue(), message -> {
            // 更新布局的高度
            updateLayoutHeight(false);
        });
    }
 
    @Override
    protected void setData(FLContext context, FLDataGroup group, NoDataCardData data) {
        // Read on every bind so that a background change since the last bind picks the right image
        // set.
        isTranslate = !TextUtils.isEmpty(AppContext.getInstance().getBackgroundUrl());
        // A card bound again after unbind subscribes again; unbind reset the id to 0.
        if (dataEmptySubscription == 0) {
            subscribeDataEmpty();
            subscribeReply();
            subscribeDelete();
        }
        // topicDetailPage and platePage each set the initial state. Any other page type leaves the
        // view as build left it.
        switch (data.pageType) {
            case "topicDetailPage":
                showReplyClosed();
                break;
            case "platePage":
                updateWarnView();
                int visibility = isCardScopeEmpty() ? View.VISIBLE : View.GONE;
                setContentVisibility(visibility);
                break;
            default:
                break;
        }
    }
 
    @Override
    protected View build(FLContext context, ViewGroup parent) {
        this.context = context.getContext();
        View rootView = LayoutInflater.from(context.getContext()).inflate(R.layout.gdp_nodata_card_layout, parent, false);
        initViews(rootView);
        subscribeDataEmpty();
        subscribeReply();
        subscribeDelete();
        return rootView;
    }
 
    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // Each subscription is removed here. Only dataEmptySubscription is reset to 0, and setData
        // uses it as the flag to subscribe again.
        EventBus.getInstance().getEventQueue().unsubscribe(dataEmptySubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(replySubscription);
        EventBus.getInstance().getEventQueue().unsubscribe(deleteSubscription);
        dataEmptySubscription = 0;
    }
}
