/*
 * Shows the recommended banners as a looping, auto-advancing carousel card inside a
 * flexible-layout list. build inflates the card, looks up the pager and indicator, and creates the
 * page listener. setData then loads the banners from the app context and shows the card only for a
 * logged-in user at the first cursor position. It sizes the card to 16:9 and attaches or refreshes
 * the BannerPagerAdapter. Auto-play is started and stopped by page lifecycle events, by the host
 * RecyclerView's scroll state and by unbind, while a banner tap goes from the adapter's touch
 * listener to handleClick and on to openTopic.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.recommendbanner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.services.action.CardActionService;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.RecommendBannerCardBean;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.DensityUtil;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.ListUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.ScreenUtils2;
import com.huawei.jmessage.api.EventCallback;
import com.huawei.jmessage.sources.LifecycleSource;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendBannerCard extends FLCard<RecommendBannerCardData> {
    private static final String TAG = "RecommendBannerCard";

    private View cardView;

    private Context context;

    private PgsBannerViewPager viewPager;

    private HwViewPager.e pageListener;

    private FLContext flContext;

    private HwTopBannerIndicator indicator = null;

    /**
     * Bean of the currently selected page. Its carousel interval is what the indicator is given as
     * the time before advancing.
     */
    private RecommendBannerCardBean currentBean;

    private BannerPagerAdapter adapter = null;

    /**
     * Set from the card data in applyVisibility and handed to the adapter. Every later step of
     * setData reads it.
     */
    private List<RecommendBannerCardBean> beans;

    /**
     * True until the first resume or pause. The first resume skips re-applying the interval
     * because setData has just set it.
     */
    private boolean firstShow = true;

    private boolean needsIntervalReset = false;

    /**
     * Zero means not subscribed. subscribeLifecycle skips subscribing while it is nonzero, and
     * unbind resets it.
     */
    private int subscriptionId = 0;

    /**
     * Kept so a repeated setData can remove the previous listener instead of stacking another on
     * the host list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Needs a bean with a topic id and the engine's CardActionService, and does nothing otherwise.
     * The topic id is sent as JSON of the form {"tid": id} with the open-topic action type, and
     * the flContext saved in build is passed along with this card.
     */
    private void openTopic(RecommendBannerCardBean bannerCardBean, Context context) {
        if (bannerCardBean == null || TextUtils.isEmpty(bannerCardBean.getTopicId())) {
            Logger.warn(TAG, "clickEvent failed");
            return;
        }
        CardActionService service = FLEngine.getInstance(context).getService(CardActionService.class);
        if (service == null) {
            Logger.warn(TAG, "service is null.");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", String.valueOf(bannerCardBean.getTopicId()));
        CardActionService.Action action = new CardActionService.Action(
            EventType.CUSTOM_CLICK_OPEN_TOPIC_ON_PLATE_PAGE.getValue(), JsonUtils.toJson(params));
        service.click(flContext, this, action);
    }

    /**
     * Returns whether the rest of setData should run. An empty list hides the root view. Otherwise
     * the first child of the current node is made visible only when the user is logged in and the
     * cursor sits at index 0, and hidden in every other case.
     */
    private boolean applyVisibility(FLDataGroup flDataGroup) {
        FLNodeData currentNodeData;

        // 如果列表为空，则不显示card
        beans = getData().getBeans();
        boolean needShow = false;
        if (ListUtils.isEmpty(beans)) {
            getRootView().setVisibility(View.GONE);
            currentNodeData = flDataGroup.getCursor().current();
        } else {
            boolean isLogin = AppContext.getInstance().isLoggedIn();
            FLNodeData current = flDataGroup.getCursor().current();
            if (isLogin && flDataGroup.getCursor().currentIndex() == 0) {
                needShow = true;
                currentNodeData = current;
            } else {
                currentNodeData = current;
            }
        }
        currentNodeData.getChild(0).setVisible(needShow);
        return needShow;
    }

    private void createPageListener() {
        pageListener = new HwViewPager.e() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Sets the pager's content description to the page title and announces it when the
            // pager has accessibility focus. It then makes the selected page's bean current and
            // gives its carousel interval to the indicator, so each banner stays up for its own
            // time.
            @Override
            public void onPageSelected(int position) {
                View currentView = viewPager;
                if (currentView != null && RecommendBannerCard.this.adapter != null) {
                    String description = RecommendBannerCard.this.adapter.getTitle(position);
                    currentView.setContentDescription(description);

                    if (currentView.isAccessibilityFocused()) {
                        currentView.announceForAccessibility(description);
                    }
                }

                if (viewPager != null && viewPager.getAdapter() instanceof BannerPagerAdapter) {
                    BannerPagerAdapter pagerAdapter =
                        (BannerPagerAdapter) viewPager.getAdapter();
                    // getBean wraps the position, so a looped index past the end still maps to a
                    // bean.
                    currentBean = RecommendBannerCard.this.adapter.getBean(position);
                    // 这里显示的时间就是当前图片需要显示的时间
                    indicator.setCarouselInterval(currentBean.getCarouselInterval());
                    String description = pagerAdapter.getTitle(position);
                    viewPager.setContentDescription(description);
                    if (viewPager.isAccessibilityFocused()) {
                        viewPager.announceForAccessibility(description);
                    }
                    return;
                }
            }
        };
    }

    /**
     * Sum of start and end screen padding, subtracted from the screen width to get the portrait
     * card width.
     */
    private int getHorizontalPadding() {
        return ScreenUtils2.getStartPadding(context) + ScreenUtils2.getEndPadding(context);
    }

    private int getScreenWidth() {
        return ScreenUtils2.getScreenWidth(context);
    }

    /**
     * Called by the adapter on a qualifying tap. The adapter reports no position, so the tapped
     * page is found by comparing the X from getLastDownRawX with each child's on-screen span, from
     * left edge to left plus width inclusive.
     */
    private void handleClick() {
        if (viewPager == null) {
            Logger.warn(TAG, "handleClick, viewpage is null.");
            return;
        }

        int clickX = viewPager.getLastDownRawX();
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewPager.getChildAt(i);
            int[] locations = new int[2];
            view.getLocationOnScreen(locations);
            if (clickX < locations[0] || clickX > locations[0] + view.getWidth()) {
                continue;
            }

            Object object = view.getTag(R.id.bannercard_tag_cardbean);
            // The first child whose span contains the X decides. If it carries no bean, as after
            // its view was destroyed, nothing opens and no other child is tried.
            if (!(object instanceof RecommendBannerCardBean)) {
                return;
            }

            RecommendBannerCardBean bean = (RecommendBannerCardBean) object;
            openTopic(bean, context);
            break;
        }
    }

    /**
     * Attaches only when the flexible layout's view is a RecyclerView. Otherwise the carousel
     * reacts only to lifecycle events and unbind.
     */
    private void registerScrollListener() {
        FLayout fLayout = flContext.getFLayout();
        if (fLayout == null) {
            Logger.warn(TAG, "fLayout is null.");
            return;
        }

        LayoutView layoutView = fLayout.getLayoutView();
        if (layoutView == null) {
            return;
        }

        if (!(layoutView.getView() instanceof RecyclerView)) {
            return;
        }

        // layoutView中有RecyclerView，就添加监听器
        RecyclerView hostView = (RecyclerView) layoutView.getView();
        // Removing the old listener first keeps a single listener however often setData runs.
        if (scrollListener != null) {
            hostView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Idle with the first visible list item at position 0 restarts auto-play. Settling
                // (a fling) stops it, and dragging changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲状态
                    int firstCompletelyVisibleItemPosition;
                    boolean isPad = AppContext.getInstance().isLandscape();
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Landscape casts to a staggered grid and reads the first visible position of
                    // span 0, while portrait casts to a linear manager. A null manager skips the
                    // check.
                    if (isPad) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        if (gridLayoutManager == null) {
                            Logger.warn(TAG, "gridLayoutManager is null.");
                            return;
                        }
                        int[] mSpanInt = new int[2];
                        mSpanInt = gridLayoutManager.findFirstVisibleItemPositions(mSpanInt);
                        firstCompletelyVisibleItemPosition = mSpanInt[0];
                    } else {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        if (manager == null) {
                            Logger.warn(TAG, "manager is null.");
                            return;
                        }
                        firstCompletelyVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    }

                    if (firstCompletelyVisibleItemPosition == 0) {
                        // 开始轮播
                        startCarousel();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 惯性滑动状态
                    stopCarousel();
                }
            }
        };
        hostView.addOnScrollListener(scrollListener);
    }

    private void updateCarousel() {
        // With more than one banner, or an empty list, the pager loops and scrolls freely, the
        // indicator is bound to the count, and auto-play starts one second later. With exactly one
        // banner, scrolling and looping are off and the indicator is hidden.
        if (ListUtils.isEmpty(beans) || beans.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            // 多张图片时允许滚动
            setScrollLocked(false);
            viewPager.setSupportLoop(true);
            indicator.bindViewPager(viewPager, beans.size());
            indicator.setNeedScroll(true);
            indicator.setAutoPlay(true);
            // The delayed start goes through startCarousel, so it still does nothing if the
            // activity is finishing by then.
            indicator.postDelayed(this :: startCarousel, 1000);
        } else {
            viewPager.setSupportLoop(false);
            setScrollLocked(true);
            indicator.setVisibility(View.GONE);
            indicator.setNeedScroll(false);
            indicator.setAutoPlay(false);
        }
    }

    private void ensureAdapter() {
        // The adapter is created once per card, and later data reaches it through updateBeans in
        // setData. Its click callback delegates to handleClick.
        if (adapter == null) {
            BannerPagerAdapter.OnBannerClickListener clickListener = new BannerPagerAdapter.OnBannerClickListener() {
                @Override
                public void onBannerClick() {
                    handleClick();
                }
            };

            adapter = new BannerPagerAdapter(context, beans, clickListener);
        }
    }

    /**
     * Must run before the pager creates pages, because the adapter sizes each gradient mask from
     * the width and height set here.
     */
    private void updateCardSize() {
        // 修正card大小
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        boolean isPad = AppContext.getInstance().isLandscape();
        if (!isPad) {
            int horizontalPadding = getHorizontalPadding();
            int ITEM_WIDTH = getScreenWidth() - horizontalPadding;
            params.width = ITEM_WIDTH;
            // Height is width divided by 16/9. A 1000-pixel width gives 562, after the int cast
            // truncates 562.5.
            int ITEM_HEIGHT = (int) (params.width / (16 / 9.0));
            params.height = ITEM_HEIGHT;
            adapter.setItemWidth(ITEM_WIDTH);
            adapter.setItemHeight(ITEM_HEIGHT);
        } else {
            // Landscape width is the content width returned for the argument 3, halved, minus
            // three list margins.
            int itemWidth =
                DensityUtil.getContentWidth(context, 3) / 2 - context.getResources().getDimensionPixelSize(R.dimen.gdp_moment_list_margin) * 3;
            params.width = itemWidth;
            params.height = (int) (itemWidth / (16 / 9.0));
            adapter.setItemWidth(params.width);
            adapter.setItemHeight(params.height);
        }

        cardView.setLayoutParams(params);
    }

    private void loadBeans() {
        // The card data is replaced by the list held by the app context, whatever setData was
        // called with.
        List<RecommendBannerCardBean> cardData = AppContext.getInstance().getRecommendBannerCards();
        getData().setBeans(cardData);
    }

    /**
     * Subscribes once to "PageLifecycle" events for cardView. Resume restarts auto-play and
     * re-applies the current bean's interval except on the first show. Pause stops auto-play, and
     * destroy unsubscribes.
     */
    private void subscribeLifecycle() {
        if (subscriptionId != 0) {
            return;
        }

        EventCallback callback = msg -> {
            final Object payload = msg.payload;
            if (!(payload instanceof LifecycleSource.LifecycleEvent)) {
                Logger.warn(TAG, "payload is not instance of LifecycleSource.LifecycleEvent.");
                return;
            }
            String type = ((LifecycleSource.LifecycleEvent) payload).getLifecycleState();

            if (Lifecycle.Event.ON_RESUME.name().equals(type)) {
                Logger.info(TAG, "ON_RESUME:  " + firstShow);
                if (!firstShow && indicator != null && currentBean != null) {
                    indicator.setCarouselInterval(currentBean.getCarouselInterval());
                    needsIntervalReset = false;
                }
                firstShow = false;
                startCarousel();
            }
            if (Lifecycle.Event.ON_PAUSE.name().equals(type)) {
                stopCarousel();
                firstShow = false;
            }
            if (Lifecycle.Event.ON_DESTROY.name().equals(type)) {
                // The id is not reset here, so a later setData does not subscribe again until
                // unbind clears it.
                EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
            }
        };

        // 订阅页面生命周期事件
        subscriptionId = EventBus.getInstance().getEventQueue()
            .subscribe("PageLifecycle", cardView, callback);
    }

    /**
     * 启动轮播
     */
    public void startCarousel() {
        // Runs only for an Activity context that is not finishing. With no adapter or at most one
        // page it stops auto-scroll instead of starting it.
        if (!(context instanceof Activity)) {
            Logger.warn(TAG, "mContext is not an instance of Activity.");
            return;
        } else if (((Activity) context).isFinishing()) {
            Logger.warn(TAG, "activity is finish.");
            return;
        }

        if (adapter == null || adapter.a() <= 1) {
            stopCarousel();
        } else if (indicator != null) {
            indicator.startAutoScroll();
        }
    }

    @Override
    protected void setData(FLContext flContext,
        FLDataGroup flDataGroup,
        RecommendBannerCardData data) {
        // Order matters. Beans are loaded and visibility decided first, then the adapter is
        // created and sized. Only then is the adapter attached or refreshed, the selected page
        // reset on changed data, and the carousel and scroll listener configured.
        if (flContext == null) {
            Logger.warn(TAG, "flContext is null.");
            return;
        } else if (flDataGroup == null) {
            Logger.warn(TAG, "flDataGroup is null.");
            return;
        }

        // 载入Bean数据，必须写在applyVisibility方法前
        loadBeans();

        // 显示或隐藏，必须写在其它逻辑前
        if (!applyVisibility(flDataGroup)) {
            return;
        }

        Logger.info(TAG, "showRecommendCard");

        subscribeLifecycle();

        // Up to five pages on each side stay attached, which is why handleClick must tell children
        // apart by screen position.
        viewPager.setOffscreenPageLimit(5);

        // 创建adapter
        ensureAdapter();

        // 修正card大小
        updateCardSize();

        // An attached adapter gets the new list, which sets its upToDate flag. Only the first
        // attach configures the indicator, scroller, spring effect and page listener.
        if (viewPager.getAdapter() != null) {
            adapter.updateBeans(beans);
        } else {
            Logger.info(TAG, "viewPager getAdapter is null");
            // 设置viewPager
            firstShow = true;
            needsIntervalReset = false;
            viewPager.setAdapter(adapter);
            indicator.bindViewPager(viewPager, beans.size());
            // beans is non-empty here, since applyVisibility returns true only for a non-empty
            // list.
            currentBean = beans.get(0);
            // 这里显示时间就是轮播广告图显示的时间间隔
            indicator.setCarouselInterval(currentBean.getCarouselInterval());
            viewPager.setScroller(new BannerScroller(context, new FastOutSlowInInterpolator()));
            // 关闭弹性滑动效果
            viewPager.setDynamicSpringAnimaitionEnabled(false);
            if (pageListener != null) {
                viewPager.a(pageListener, true);
            }
        }
        // Changed data rebuilds every page, so the pager is sent back to page 0 and the first
        // bean's interval is applied.
        if (!adapter.isUpToDate()) {
            currentBean = beans.get(0);
            viewPager.setCurrentItem(0);
            indicator.setCarouselInterval(currentBean.getCarouselInterval());
        }
        if (needsIntervalReset && adapter.isUpToDate()) {
            stopCarousel();
            indicator.setCarouselInterval(currentBean.getCarouselInterval());
        }
        updateCarousel();
        // 设置当前页面的内容description
        String description = adapter.getTitle(viewPager.getCurrentItem());
        viewPager.setContentDescription(description);

        // 对RecyclerView设置滚动监听器
        registerScrollListener();
    }

    /**
     * 设置是否禁止滚动
     *
     * @param noScroll noScroll
     */
    public void setScrollLocked(boolean noScroll) {
        // No-op until build has found the pager.
        if (viewPager != null) {
            viewPager.setNoScroll(noScroll);
        }
    }

    /**
     * 停止当前的轮播状态
     */
    public void stopCarousel() {
        if (indicator != null) {
            indicator.stopAutoScroll();
        }
    }

    @Override
    protected View build(FLContext flContext, ViewGroup viewGroup) {
        this.flContext = flContext;
        context = flContext.getContext();

        cardView =
            LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gdp_recommend_banner_layout, viewGroup, false);

        viewPager = cardView.findViewById(R.id.pgs_viewpager);

        indicator = cardView.findViewById(R.id.hwbannnerpageindicator);
        createPageListener();
        return cardView;
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // Auto-play is disabled and stopped, and the subscription is dropped with its id reset to
        // 0 so the next setData subscribes again.
        if (indicator != null) {
            indicator.setAutoPlay(false);
            indicator.stopAutoScroll();
        }
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        subscriptionId = 0;
    }
}
