/*
 * Wraps the profile of one topic, whose app id tells which app a linked topic belongs to.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.response;

import com.huawei.game.dev.gdp.android.sdk.annotation.Param;

/**
 * 话题资料响应 of client.jgw.forum.topic.profile.get: {"rtnCode":"0","profiles":{"tid","appId"}}.
 */
public class ForumTopicProfilesResp extends ForumCommonRsp {
    @Param
    private TopicProfile profiles;

    public TopicProfile getProfiles() {
        return profiles;
    }
}
