package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;

import com.huawei.flexiblelayout.FLEngine;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.FLCardData;
import com.huawei.flexiblelayout.data.FLDataGroup;
import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.flexiblelayout.parser.FLDataParser;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentReplyDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentSearchActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.activity.PgsMomentTopicDetailActivity;
import com.huawei.game.dev.gdp.android.sdk.forum.page.model.PageDataModel;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;
import com.huawei.page.request.api.ListRequestBuilder;
import com.huawei.page.request.service.FLListLoadService;

import org.json.JSONObject;

/**
 * Changes the forum's cached flow lists (plate, topic, reply and search, see PageDataModel) from
 * outside the list: reloads one from its first page, appends a card, or removes the cards of a
 * deleted topic, post or comment.
 */
public final class FlowListUpdater {
    private static final String TAG = "FlowListUpdater";

    private FlowListUpdater() {
    }

    /**
     * Reloads the list of the page that context shows.
     *
     * @param context the page activity
     */
    public static void refresh(Context context) {
        reload(context, holderOf(context));
    }

    /**
     * Reloads the topic page's list, e.g. in a new sort order.
     *
     * @param context context
     */
    public static void refreshTopicList(Context context) {
        reload(context, AppContext.getInstance().getPageDataModel().getTopic());
    }

    /**
     * Reloads the reply page's list, e.g. in a new sort order.
     *
     * @param context context
     */
    public static void refreshReplyList(Context context) {
        reload(context, AppContext.getInstance().getPageDataModel().getReply());
    }

    /**
     * Shows the reply just posted: the topic page's list is loaded again from its first page, where
     * the server puts the reply in the chosen sort order. The local card is not laid out as a floor
     * and would show a second time once load-more reaches the reply.
     *
     * @param cardObject the reply card that the topic page built
     */
    public static void refresh(JSONObject cardObject) {
        FlowList flowList = AppContext.getInstance().getPageDataModel().getTopic().getFlowList();
        if (flowList == null || flowList.getRootView() == null) {
            Logger.warn(TAG, "no topic list to show the reply in");
            return;
        }
        reload(flowList.getRootView().getContext(), AppContext.getInstance().getPageDataModel().getTopic());
    }

    /**
     * Removes a deleted topic from the plate and search lists.
     *
     * @param tid topic ID
     */
    public static void removeTopic(long tid) {
        PageDataModel model = AppContext.getInstance().getPageDataModel();
        remove(model.getPlate().getFlowList(), "tid", tid);
        remove(model.getSearch().getFlowList(), "tid", tid);
    }

    /**
     * Removes a deleted post (floor) from the topic list.
     *
     * @param pid post ID
     */
    public static void removePost(long pid) {
        remove(AppContext.getInstance().getPageDataModel().getTopic().getFlowList(), "pid", pid);
    }

    /**
     * Removes a deleted comment (its head and its text) from the reply list.
     *
     * @param cid comment ID
     */
    public static void removeComment(long cid) {
        remove(AppContext.getInstance().getPageDataModel().getReply().getFlowList(), "cid", cid);
    }

    private static PageDataModel.ListHolder holderOf(Context context) {
        PageDataModel model = AppContext.getInstance().getPageDataModel();
        if (context instanceof PgsMomentTopicDetailActivity) {
            return model.getTopic();
        }
        if (context instanceof PgsMomentReplyDetailActivity) {
            return model.getReply();
        }
        if (context instanceof PgsMomentSearchActivity) {
            return model.getSearch();
        }
        return model.getPlate();
    }

    /**
     * Loads page 1 of the list's data ID through the registered list load service, parses it and
     * puts it in place of the list's data.
     */
    private static void reload(Context context, PageDataModel.ListHolder holder) {
        FlowList flowList = holder.getFlowList();
        if (flowList == null || flowList.getData() == null) {
            Logger.warn(TAG, "no list to reload");
            return;
        }
        FlowListData listData = flowList.getData();
        FLayout layout = flowList.getFLayout();
        FLListLoadService loadService = FLEngine.getInstance(context).getService(FLListLoadService.class);
        if (loadService == null) {
            Logger.error(TAG, "no list load service");
            return;
        }
        loadService.load(context, new ListRequestBuilder(1, listData.getDataId()).build(), listData)
            .addOnSuccessListener(response -> FLDataParser.getDefault(layout).parse(response.getLayoutData())
                .addOnSuccessListener(stream -> {
                    FLDataSource dataSource = new FLDataSource();
                    stream.apply(dataSource);
                    listData.setPageNum(1);
                    listData.setHasMore(response.hasMore());
                    flowList.refresh(dataSource);
                }))
            .addOnFailureListener(e -> Logger.error(TAG, "reload failed: " + e.getMessage()));
    }

    private static void remove(FlowList flowList, String key, long id) {
        if (flowList == null || flowList.getData() == null || flowList.getData().getDataSource() == null) {
            return;
        }
        FLDataSource dataSource = flowList.getData().getDataSource();
        String value = String.valueOf(id);
        for (int i = 0; i < dataSource.getDataGroupSize(); i++) {
            FLDataGroup group = dataSource.getDataGroupByIndex(i);
            for (int j = group.getSize() - 1; j >= 0; j--) {
                FLNodeData node = group.getData(j);
                if (matches(node, key, value)) {
                    group.removeData(node);
                    Logger.info(TAG, "removed " + key + " " + value);
                }
            }
        }
    }

    /**
     * A node matches when its data or one of its cards' data has the key with this value.
     */
    private static boolean matches(FLCardData card, String key, String value) {
        FLMap data = card.getData();
        if (data != null && value.equals(data.optString(key))) {
            return true;
        }
        if (card instanceof FLNodeData) {
            FLNodeData node = (FLNodeData) card;
            for (int i = 0; i < node.getSize(); i++) {
                if (matches(node.getChild(i), key, value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
