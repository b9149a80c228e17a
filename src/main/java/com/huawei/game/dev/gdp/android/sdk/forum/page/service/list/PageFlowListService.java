/*
 * Hooks into flow-list creation to cache results for the host activity and to wire up the list's
 * RecyclerView. onCreateView stores the loaded FlowList and its dataId in the page data model slot
 * that matches the host activity: topic, reply, plate or search. onViewCreated sets a two-column
 * staggered layout for some landscape hosts. It then attaches a scroll listener, which reports the
 * first visible position and the scroll state for video playback, and a touch listener, which
 * posts drag distances over the EventBus. Both create methods return null.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.service.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.CardAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentPlateDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.video.impl.CardVideoManager;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;
import com.huawei.page.flowlist.service.FLFlowListService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class PageFlowListService implements FLFlowListService {
    /**
     * Time in ms of the last posted drag event, reset to 0 on ACTION_UP. A single field is shared
     * by every touch listener this instance creates, so all lists it serves are throttled
     * together.
     */
    private long lastScrollTime = 0;

    /**
     * Scroll listener currently attached to each RecyclerView, so a repeated onViewCreated replaces it.
     * Held weakly: the listener holds its activity, which holds the RecyclerView.
     */
    private final Map<RecyclerView, WeakReference<RecyclerView.OnScrollListener>> scrollListeners = new WeakHashMap<>();

    /**
     * Acts only in landscape and only for plate detail or search hosts. In portrait, and for other
     * hosts, the RecyclerView keeps its existing layout manager.
     */
    private void applyLayoutManager(Context context, RecyclerView recyclerView) {
        if (!AppContext.getInstance().isLandscape()) {
            return;
        }

        if (context instanceof PgsMomentPlateDetailActivity || context instanceof PgsMomentSearchActivity) {
            // A decoration is added only when the view has none, so repeated calls do not stack
            // ListItemDecorations.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new ListItemDecoration());
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    private void cachePlateList(FLContext context, FlowList resultData) {
        Context hostContext = context.getContext();
        if (!(hostContext instanceof PgsMomentPlateDetailActivity)) {
            return;
        }
        // Unlike topic and reply, plate and search store the dataId even when it is empty.
        AppContext.getInstance().getPageDataModel().getPlate().cache(resultData);
        AppContext.getInstance().getPageDataModel().getPlate().setDataId(resultData.getData().getDataId());
    }

    private void attachTouchListener(Context context, RecyclerView recyclerView) {
        // Reports the vertical drag distance to the host page, at most once per 400 ms
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            // True at the start and after each ACTION_UP, so the first move of a gesture only
            // records lastY. Otherwise that move would be measured against a stale lastY, or
            // against 0 at first use.
            private boolean ignoreNextMove = true;

            private float lastY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // In portrait nothing is done, and lastY is not updated either.
                        if (!AppContext.getInstance().isLandscape()) {
                            return false;
                        }

                        // Positive when the finger moves up: a lastY of 500 and a y of 480 give
                        // 20.
                        int distance = (int) (lastY - event.getY());
                        lastY = event.getY();
                        if (ignoreNextMove) {
                            ignoreNextMove = false;
                            return false;
                        }
                        // Drops the event if a post was made less than 400 ms ago, or if the jump
                        // is 200 px or more (for example, 250). lastY has already moved, so the
                        // next move is measured from the new point.
                        if (System.currentTimeMillis() - lastScrollTime <= 400L || Math.abs(distance) >= 200) {
                            return false;
                        }
                        Logger.debug("PageFlowListService", "send dy message " + distance);
                        ignoreNextMove = false;
                        // Only topic and plate detail hosts receive a post, but lastScrollTime is
                        // updated for every host.
                        if (context instanceof PgsMomentTopicDetailActivity) {
                            EventBus.getInstance().post(
                                EventType.CUSTOM_REFRESH_TITLE_SHOW_ALL_TOPIC_PAGE.getValue(),
                                String.valueOf(distance));
                        } else if (context instanceof PgsMomentPlateDetailActivity) {
                            EventBus.getInstance().post(
                                EventType.CUSTOM_REFRESH_TAB_SHOW_PLATE_PAGE.getValue(),
                                String.valueOf(distance));
                        }
                        lastScrollTime = System.currentTimeMillis();
                        // Every branch returns false, so the RecyclerView still handles the touch
                        // and scrolls.
                        return false;
                    case MotionEvent.ACTION_UP:
                        // Resetting here means the next gesture's first post is not throttled.
                        // ACTION_CANCEL falls to default and resets nothing.
                        ignoreNextMove = true;
                        lastScrollTime = 0;
                        return false;
                    default:
                        return false;
                }
            }
        };
        // setOnTouchListener replaces any earlier touch listener, whereas scroll listeners are
        // added, which is why those are tracked in a map.
        recyclerView.setOnTouchListener(touchListener);
    }

    private void cacheReplyList(FLContext context, FlowList resultData) {
        Context hostContext = context.getContext();
        if (!(hostContext instanceof PgsMomentReplyDetailActivity)) {
            return;
        }

        if (TextUtils.isEmpty(resultData.getData().getDataId())) {
            return;
        }

        AppContext.getInstance().getPageDataModel().getReply().cache(resultData);
        AppContext.getInstance().getPageDataModel().getReply().setDataId(resultData.getData().getDataId());
    }

    private void attachScrollListener(Context context, RecyclerView recyclerView) {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            // Latest scroll state, 0 being SCROLL_STATE_IDLE, forwarded to CardVideoManager on
            // every onScrolled call.
            int scrollState = 0;

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                this.scrollState = newState;

                if (!(context instanceof PgsMomentTopicDetailActivity)) {
                    return;
                }

                // Topic hosts in portrait only. When scrolling stops, the host is told the first
                // visible position as a string.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && !AppContext.getInstance().isLandscape()) {
                    LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                    if (manager == null) {
                        Logger.error("PageFlowListService", "manager is null.");
                        return;
                    }

                    // Returns RecyclerView.NO_POSITION (-1) when no item is visible, and that
                    // value is posted as is.
                    int viewCount = manager.findFirstVisibleItemPosition();
                    EventBus.getInstance()
                        .post(EventType.CUSTOM_REFRESH_TITLE_SHOW_TOPIC_PAGE.getValue(), String.valueOf(viewCount));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
                super.onScrolled(recyclerview, dx, dy);
                CardVideoManager.getInstance().onDisplayModeChanged(scrollState);
            }
        };
        // put returns the listener stored for this RecyclerView from an earlier call. If that
        // listener still exists it is removed, so re-running onViewCreated leaves only one
        // listener.
        WeakReference<RecyclerView.OnScrollListener> previous =
            scrollListeners.put(recyclerView, new WeakReference<>(scrollListener));
        if (previous != null && previous.get() != null) {
            recyclerView.removeOnScrollListener(previous.get());
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void cacheTopicList(FLContext context, FlowList resultData) {
        Context hostContext = context.getContext();
        if (!(hostContext instanceof PgsMomentTopicDetailActivity)) {
            return;
        }

        if (TextUtils.isEmpty(resultData.getData().getDataId())) {
            return;
        }

        AppContext.getInstance().getPageDataModel().getTopic().cache(resultData);
        AppContext.getInstance().getPageDataModel().getTopic().setDataId(resultData.getData().getDataId());
    }

    private void cacheSearchList(FLContext context, FlowList resultData) {
        Context hostContext = context.getContext();
        if (!(hostContext instanceof PgsMomentSearchActivity)) {
            return;
        }
        AppContext.getInstance().getPageDataModel().getSearch().cache(resultData);
        AppContext.getInstance().getPageDataModel().getSearch().setDataId(resultData.getData().getDataId());
    }

    @Override
    public CardAdapter onCreateAdapter(FLContext context, FLayout layout, FlowListData data) {
        return null;
    }

    @Override
    public RecyclerView onCreateView(FLContext context, FlowList resultData) {
        // Each cache method checks the host type itself and returns early on a mismatch. Topic and
        // reply also skip an empty dataId.
        cacheTopicList(context, resultData);
        cacheReplyList(context, resultData);
        cachePlateList(context, resultData);
        cacheSearchList(context, resultData);
        return null;
    }

    /**
     * onViewCreated callback
     *
     * @param context Context
     * @param fLayout FLayout instance
     * @param recyclerView RecyclerView
     */
    @Override
    public void onViewCreated(FLContext context, FLayout fLayout, RecyclerView recyclerView) {
        Context hostContext = context.getContext();
        // The layout manager is set before the listeners. The scroll listener's portrait branch
        // depends on the manager applyLayoutManager leaves in place.
        applyLayoutManager(hostContext, recyclerView);
        attachScrollListener(hostContext, recyclerView);
        attachTouchListener(hostContext, recyclerView);
    }
}
