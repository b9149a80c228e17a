/*
 * Topic counterpart of the post delete event: set tid, then sendDelete posts this object as JSON
 * on the shared EventBus under the delete-topic type.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

/**
 * 删除话题消息 {"tid":11 }
 */
public class DeleteTopicEvent {
    private long tid;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    /**
     * send delete
     */
    public void sendDelete() {
        // 0 is the unset value, so an event without a tid is logged and dropped.
        if (tid == 0) {
            Logger.error("DeleteTopicEvent", "send fail with no tid");
            return;
        }
        EventBus.getInstance().post(EventType.CUSTOM_DELETE_TOPIC.getValue(), JsonUtils.toJson(this));
    }

}
