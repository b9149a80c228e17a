/*
 * Announces that a post was removed. A Builder sets the post id, and sendDelete posts this object
 * as JSON to the shared EventBus under the delete-post event type.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.ui.EventBus;
import com.huawei.game.dev.gdp.android.sdk.ui.EventType;
import com.huawei.game.dev.gdp.android.sdk.ui.JsonUtils;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;

/**
 * 删除帖子消息 {"pid":11 }
 */
public class DeletePostEvent {
    private long pid;

    /**
     * Private, so instances come only from newBuilder().setPid(...).build().
     */
    private DeletePostEvent(Builder builder) {
        setPid(builder.pid);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * send delete
     */
    public void sendDelete() {
        // A pid of 0, which is the default when setPid was never called, is refused with an error
        // log, and nothing is posted.
        if (pid == 0) {
            Logger.error("DeletePostEvent", "send fail with no pid");
            return;
        }
        EventBus.getInstance().post(EventType.CUSTOM_DELETE_POST.getValue(), JsonUtils.toJson(this));
    }


    public static final class Builder {
        private long pid;

        public Builder setPid(long val) {
            pid = val;
            return this;
        }

        public DeletePostEvent build() {
            return new DeletePostEvent(this);
        }
    }
}
