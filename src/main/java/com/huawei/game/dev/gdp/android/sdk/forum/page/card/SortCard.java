/*
 * Drives the header above a topic or reply list: a title and a two-entry spinner that picks
 * ascending or descending sort. The chosen sort is stored per list in the page data model held by
 * AppContext, and a real change refreshes the matching list through FlowListUpdater. The card also
 * listens on three event topics. A posted reply updates the comment count and scrolls to the reply
 * area, a tap on the bottom comment button scrolls there too, and a deleted comment hides the
 * header once the reply list is empty. unbind releases the subscriptions and zeroes their ids, and
 * setData subscribes again when it finds the id at zero.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.card.FLCard;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.primitive.FLArray;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.view.LayoutView;
import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean.ReplyStats;
import com.huawei.game.dev.gdp.android.sdk.forum.page.card.platesfilter.widget.SortSpinnerAdapter;
import com.huawei.game.dev.gdp.android.sdk.forum.page.view.SortSpinner;
import com.huawei.game.dev.gdp.android.sdk.ui.AppContext;
import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.FlowListUpdater;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.page.flowlist.FlowList;

import java.util.ArrayList;
import java.util.List;

public class SortCard extends FLCard<SortCardData> implements SortSpinner.SortSpinnerListener  {

    private TextView titleView;
    private String sortType;

    /**
     * Ids returned by the event queue, with 0 meaning not subscribed; setData tests this one after
     * unbind.
     */
    private int subscriptionId;
    /**
     * Spinner index last applied; setupSpinner sets it to the current sort type.
     */
    private int selectedIndex = INVALID_SELECTION;
    private static final int INVALID_SELECTION = -1;

    private SortSpinnerAdapter spinnerAdapter;
    private SortSpinner sortSpinner;
    private SortCardData cardData;
    private int deleteSubscriptionId;
    /**
     * True from construction until the first onItemSelected, which it swallows. It is never set
     * back to true, so later binds rely on the current-sort check instead.
     */
    private boolean ignoreSelection = true;
    private RelativeLayout rootView;
    private int bottomSubscriptionId;

    private void setupSpinner(Context context, List<String> labels, int selected) {
        // The adapter is rebuilt on every bind with the given labels and a fixed item layout.
        this.selectedIndex = selected;
        spinnerAdapter =
                new SortSpinnerAdapter(
                        context, labels, R.layout.gdp_activity_pgs_moment_sort_spinner_item);
        sortSpinner.setAdapter(spinnerAdapter);
        // Spinner监听器
        sortSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent, View view, int position, long id) {
                        if (ignoreSelection) {
                            // 初始化触发了onclick事件，忽略初始化时自动执行的点击操作。
                            Logger.info("SortCard", "spinner initialization click");
                            ignoreSelection = false;
                            return;
                        }

                        // Position 0 maps to sort 0 and any other position to 1. For example,
                        // picking the second entry while the reply list uses 0 gives option 1,
                        // which is stored on the reply model before the reply list is refreshed.
                        int option = (position == 0) ? 0 : 1;
                        // The spinner shows the sort in use again on every bind; that is no new choice.
                        if (option == currentSortType()) {
                            return;
                        }
                        // sortType is read at selection time from the value updateTitle stored; a
                        // type that is neither topic nor reply changes nothing.
                        if (POST_TYPE.equals(sortType)) {
                            AppContext.getInstance().getPageDataModel().getTopic().setSortType(option);
                            // 刷新帖子列表
                            FlowListUpdater.refreshTopicList(context);
                        } else if (REPLY_TYPE.equals(sortType)) {
                            AppContext.getInstance().getPageDataModel().getReply().setSortType(option);
                            // 刷新帖子下拉回复列表
                            FlowListUpdater.refreshReplyList(context);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });
        // A programmatic selection can fire onItemSelected; the guards above keep it from
        // refreshing the list.
        sortSpinner.setSelection(selectedIndex);
        // Registers this card for the spinner's extend click, which onExtendClick receives.
        sortSpinner.setExtendClick(this);
    }

    private void updateTitle(Context context, SortCardData data) {
        // Topic lists use the generic title; reply lists replace it with a title that carries the
        // comment count.
        String title = context.getString(R.string.gdp_forum_reply_sort_title_all);
        this.sortType = data.type;

        if (POST_TYPE.equals(sortType)) {
            titleView.setText(title);
        } else if (REPLY_TYPE.equals(sortType)) {
            // Reply headers are hidden when the bound card data holds no comment items, as
            // hasComments decides.
            if (!hasComments()) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
            title =
                    context.getResources()
                            .getString(R.string.gdp_forum_cards_sort_title, this.cardData.commentCount);
            titleView.setText(title);
        }
    }

    private static final String POST_TYPE = "topic";
    private static final String REPLY_TYPE = "reply";

    @Override
    protected void setData(FLContext context, FLDataGroup data, SortCardData cardData) {
        // Assigned first because currentSortType, updateTitle and the event handlers all read
        // cardData.
        this.cardData = cardData;
        // A card bound again after unbind subscribes again; unbind reset the ids to 0.
        if (subscriptionId == 0) {
            subscribeReplyPosted(context);
            subscribeBottomClick(context);
            subscribeCommentDeleted();
        }
        // The spinner is set up before the title is updated; the listener reads sortType only when
        // a selection arrives.
        setupSortOptions(context.getContext());
        updateTitle(context.getContext(), this.cardData);
    }

    private void setupSortOptions(Context context) {
        /* CHECKSTYLE:OFF */
        String str_asc = context.getResources().getString(R.string.gdp_forum_reply_sort_asc);
        String str_desc = context.getResources().getString(R.string.gdp_forum_reply_sort_desc);
        /* CHECKSTYLE:ON */

        List<String> sortOpts = new ArrayList<>();
        sortOpts.add(str_asc);
        sortOpts.add(str_desc);
        // The selection is the sort in use (index 0 ascending, 1 descending), descending at first.
        setupSpinner(context, sortOpts, currentSortType());

    }

    private int currentSortType() {
        // Returns the reply model's sort for reply cards and the topic model's sort for any other
        // type, including a null type.
        return REPLY_TYPE.equals(cardData.type) ? AppContext.getInstance().getPageDataModel().getReply().getSortType()
            : AppContext.getInstance().getPageDataModel().getTopic().getSortType();
    }

    @Override
    protected View build(FLContext context, ViewGroup container) {
        View root =
                LayoutInflater.from(context.getContext())
                        .inflate(
                                R.layout.gdp_activity_pgs_moment_sortcard_layout,
                                container,
                                false);

        rootView = root.findViewById(R.id.sortCardRoot);
        // 初始化控件
        titleView = root.findViewById(R.id.sortcard_left_textview);
        sortSpinner = root.findViewById(R.id.sortcard_spinner_id);

        // All three subscriptions are created per build or bind after unbind, and released in unbind.
        subscribeReplyPosted(context);
        // 订阅底部评论按钮点击事件
        subscribeBottomClick(context);
        // 订阅删除回复事件，当删除后无评论时隐藏
        subscribeCommentDeleted();

        return root;
    }

    private void subscribeReplyPosted(FLContext context) {
        // 收到回帖消息时，显示标题、定位列表并更新评论数
        this.subscriptionId =
            EventBus.getInstance()
                .getEventQueue()
                .subscribe(
                    EventType.CUSTOM_POST_REPLY_ON_REPLY_PAGE.getValue(),
                    message -> {
                        // The header is shown before the payload is checked, so a message for
                        // another topic, or an unparseable one, still makes it visible.
                        rootView.setVisibility(View.VISIBLE);
                        String event = message.getPayload(String.class);
                        ReplyStats stats = JsonUtils.fromJson(event, ReplyStats.class);
                        if (stats == null) {
                            return;
                        }
                        // 不是当前帖子的回复时忽略
                        if (cardData.topicId != stats.getId()) {
                            return;
                        }

                        // Scrolls first, then stores the total from the event and rewrites the
                        // title with it; for example, a count of 12 yields the sort title
                        // formatted with 12. Only messages whose id equals this card's topicId
                        // reach this point.
                        this.scrollToReplyPosition(context);
                        cardData.commentCount = stats.getCount();
                        cardData.getData().optInt("comments", cardData.commentCount);
                        String title =
                                context.getContext()
                                        .getResources()
                                        .getString(
                                                R.string.gdp_forum_cards_sort_title,
                                                cardData.commentCount);
                        this.titleView.setText(title);
                    });
    }

    private void scrollToReplyPosition(FLContext context) {
        // 获取当前页面的FlexibleLayout对象
        FLayout fLayout = context.getFLayout();
        // Each missing piece ends the attempt quietly: the layout, a RecyclerView, or its manager.
        if (fLayout == null) {
            Logger.warn("SortCard", "fLayout is null.");
            return;
        }

        LayoutView layoutView = fLayout.getLayoutView();
        if ((layoutView == null) || !(layoutView.getView() instanceof RecyclerView)) {
            return;
        }

        RecyclerView recyclerView = (RecyclerView) layoutView.getView();
        // RecyclerView的layoutmanager必须为LinearLayoutManager，才能操作定位
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            Logger.warn("SortCard", "manager is null.");
            return;
        }

        FLDataSource dataSource = fLayout.getDataSource();
        // Size of the page's data source, compared with the first visible position below.
        int dataGroupSize = dataSource.getSize();

        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        Logger.info("SortCard", "firstVisibleItemPosition: " + firstVisibleItemPosition);

        // The two branches cover every position. Before the last item, it jumps so that item
        // size-2 sits at the top; otherwise the scroller goes to offset -1. For example, with size
        // 6 and first visible 1 it scrolls to position 4, while first visible 5 uses the scroller.
        if (firstVisibleItemPosition < (dataGroupSize - 1)) {
            // 跳转到倒数第二个元素的位置上。
            int scrollToPosition = dataGroupSize - 2;
            Logger.info("SortCard", "scrollToPosition == " + scrollToPosition);
            manager.scrollToPositionWithOffset(scrollToPosition, 0);
        } else if (firstVisibleItemPosition >= (dataGroupSize - 1)) {
            // 已在列表末尾时，交由滚动器定位
            Logger.info("SortCard", "scrollToOffset == -1");
            context.getScroller().scrollToOffset(-1, false);
        }
    }

    // 评论被全部删完后，隐藏评论title
    private void subscribeCommentDeleted() {
        this.deleteSubscriptionId =
                EventBus.getInstance()
                        .getEventQueue()
                        .subscribe(
                                EventType.CUSTOM_DELETE_COMMENT_ON_REPLY_PAGE.getValue(),
                                message -> {
                                    // 得到回复页FlowList的DataSource
                                    FlowList list = AppContext.getInstance().getPageDataModel().getReply().getFlowList();
                                    // Without a reply FlowList, or with no data groups, the header
                                    // is left as it is.
                                    if (list == null) {
                                        return;
                                    }

                                    FLDataSource dataSource = list.getData().getDataSource();
                                    if ((dataSource == null)
                                            || (dataSource.getDataGroupSize() == 0)) {
                                        return;
                                    }
                                    // Only the first data group of the reply list is counted; a
                                    // size of 0 hides the header and anything else shows it.
                                    FLDataGroup data = dataSource.getDataGroupByIndex(0);
                                    if (data == null) {
                                        return;
                                    }
                                    Logger.info(
                                            "SortCard",
                                            "reply page current flowlist size"
                                                    + data.getSize());
                                    // 如果删除后没有回复，则隐藏最新回复title
                                    if (data.getSize() == 0) {
                                        rootView.setVisibility(View.GONE);
                                    } else {
                                        rootView.setVisibility(View.VISIBLE);
                                    }
                                });
    }

    private boolean hasComments() {
        // 从主帖卡片数据界面，判断是否有评论
        FLMap data = cardData.getData().optMap("cardScope");
        if (data == null) {
            return false;
        }

        FLArray datas = data.optArray("data");
        if (datas == null) {
            return false;
        }

        FLMap innerData = datas.optMap(0);
        if (innerData == null) {
            return false;
        }

        FLMap body = innerData.optMap("commentPageInfo");
        if (body == null) {
            return false;
        }

        FLArray items = body.optArray("list");
        return (items != null) && (items.size() != 0);
    }

    @Override
    protected void unbind(FLContext context) {
        super.unbind(context);
        // All three ids are released and zeroed, so a later setData sees subscriptionId 0 and
        // subscribes anew.
        EventBus.getInstance().getEventQueue().unsubscribe(subscriptionId);
        EventBus.getInstance().getEventQueue().unsubscribe(bottomSubscriptionId);
        EventBus.getInstance().getEventQueue().unsubscribe(deleteSubscriptionId);
        subscriptionId = 0;
        bottomSubscriptionId = 0;
        deleteSubscriptionId = 0;
    }

    private void subscribeBottomClick(FLContext context) {
        // 点击底部评论按钮时，定位到回复位置
        bottomSubscriptionId = EventBus.getInstance().getEventQueue().subscribe(
            EventType.CUSTOM_CLICK_BOTTOM_COMMENT_BUTTON.getValue(),
            message -> {
                // Non-String payloads leave tag empty and are logged and ignored, the same as
                // empty strings.
                String tag = "";
                if (message.payload instanceof String) {
                    tag = (String) message.payload;
                }

                if (TextUtils.isEmpty(tag)) {
                    Logger.warn("SortCard", "tag : " + tag);
                    return;
                }

                // Only taps tagged by the reply input card trigger the scroll.
                if (!POST_INPUT_CARD.equals(tag)) {
                    return;
                }

                scrollToReplyPosition(context);
            });
    }

    /**
     * Required by SortSpinnerListener and registered in setupSpinner; it performs no action.
     */
    @Override
    public void onExtendClick() {

    }

    private static final String POST_INPUT_CARD = "TopicReplyInputCard";
}
