package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.flexiblelayout.data.FLDataSource;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.page.flowlist.FlowList;

/**
 * The flow lists on screen, one holder per page (plate, topic, reply, search), with what their
 * list requests send besides the data id: the sort type and the search keyword. It also answers
 * for the plate list as a whole (how many topics it shows, taking in a changed topic).
 */
public class PageDataModel {
    private static final String TAG = "PageDataModel";

    private final ListHolder plate = new ListHolder();

    private final ListHolder topic = new ListHolder();

    private final ListHolder reply = new ListHolder();

    private final ListHolder search = new ListHolder();

    public ListHolder getPlate() {
        return plate;
    }

    public ListHolder getTopic() {
        return topic;
    }

    public ListHolder getReply() {
        return reply;
    }

    public ListHolder getSearch() {
        return search;
    }

    /**
     * Forgets the plate list of an earlier plate page.
     */
    public void reset() {
        plate.clear();
    }

    /**
     * 板块列表中的帖子数
     *
     * @return number of items in the plate's flow list, 0 when none is shown
     */
    public int getTopicCount() {
        return plate.getItemCount();
    }

    /**
     * Takes in what the topic detail page changed. The list cards update themselves from the
     * event the page posts; the change is marked handled so it is posted once.
     *
     * @param pageModel the topic page's model
     */
    public void updateTopic(PageModel pageModel) {
        Logger.info(TAG, "topic updated on plate list: " + pageModel.getTid());
        pageModel.markHandled();
    }

    /**
     * One page's flow list with its data id, sort type and keyword.
     */
    public static class ListHolder {
        private FlowList flowList;

        private String dataId;

        /**
         * 0 ascending, 1 descending; descending first, as the sort card shows it.
         */
        private int sortType = 1;

        private String keyword;

        public void cache(FlowList flowList) {
            this.flowList = flowList;
        }

        public FlowList getFlowList() {
            return flowList;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getDataId() {
            return dataId;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        public int getSortType() {
            return sortType;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }

        /**
         * Drops the list and its data id; the sort type stays as the player chose it.
         */
        public void clear() {
            flowList = null;
            dataId = null;
            keyword = null;
        }

        int getItemCount() {
            if (flowList == null || flowList.getData() == null) {
                return 0;
            }
            FLDataSource dataSource = flowList.getData().getDataSource();
            if (dataSource == null) {
                return 0;
            }
            int count = 0;
            for (int i = 0; i < dataSource.getDataGroupSize(); i++) {
                count += dataSource.getDataGroupByIndex(i).getSize();
            }
            return count;
        }
    }
}
