/*
 * Keeps two fixed sets of names, filled once when the class is loaded: the JSON field keys that
 * are allowed, and a few dotted request method names. getInstance hands out one lazily created
 * instance through a holder class. Every instance reads the same static sets, so getAllowedKeys
 * gives each caller the one shared key set.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import java.util.HashSet;

public class FieldWhitelist {
    /**
     * Static, so all instances and all callers share one set; being a HashSet, a repeated add
     * would leave a single entry and lookups do not depend on how many keys there are.
     */
    private static final HashSet<String> allowedKeys = new HashSet<>();
    /**
     * Holds method-style names such as the query and config calls below, not full URLs.
     */
    private static final HashSet<String> allowedUrls = new HashSet<>();

    static {
        // Runs once during class initialisation, so both sets are filled before any method of the
        // class can return.
        allowedKeys.add("align");
        allowedKeys.add("appId");
        allowedKeys.add("bannerType");
        allowedKeys.add("buoyTid");
        allowedKeys.add("buoyUri");
        allowedKeys.add("cardListScope");
        allowedKeys.add("cardScope");
        allowedKeys.add("closed");
        allowedKeys.add("code");
        allowedKeys.add("comments");
        allowedKeys.add("data");
        allowedKeys.add("dataId");
        allowedKeys.add("dateline");
        allowedKeys.add("defaultUri");
        allowedKeys.add("detailId");
        allowedKeys.add("did");
        allowedKeys.add("displayCnt");
        allowedKeys.add("entry");
        allowedKeys.add("errMsg");
        allowedKeys.add("extData");
        allowedKeys.add("fid");
        allowedKeys.add("flex");
        allowedKeys.add("follow");
        allowedKeys.add("forumInfo");
        allowedKeys.add("groupId");
        allowedKeys.add("hasMore");
        allowedKeys.add("hasNext");
        allowedKeys.add("icon");
        allowedKeys.add("iconColor");
        allowedKeys.add("iconColor2");
        allowedKeys.add("id");
        allowedKeys.add("invisibleReasonMark");
        allowedKeys.add("isBuoyDisplay");
        allowedKeys.add("isClosed");
        allowedKeys.add("isDigest");
        allowedKeys.add("isFeedback");
        allowedKeys.add("isHot");
        allowedKeys.add("isLiked");
        allowedKeys.add("isPriority");
        allowedKeys.add("isReplied");
        allowedKeys.add("isSelf");
        allowedKeys.add("lastPostTime");
        allowedKeys.add("layoutData");
        allowedKeys.add("likes");
        allowedKeys.add("list");
        allowedKeys.add("mediaType");
        allowedKeys.add("moderatorOnly");
        allowedKeys.add("msg");
        allowedKeys.add("name");
        allowedKeys.add("offset");
        allowedKeys.add("order");
        allowedKeys.add("orderRule");
        allowedKeys.add("pages");
        allowedKeys.add("posts");
        allowedKeys.add("profileImages");
        allowedKeys.add("profileVideo");
        allowedKeys.add("profileVotes");
        allowedKeys.add("replyCount");
        allowedKeys.add("ret");
        allowedKeys.add("returnCode");
        allowedKeys.add("router");
        allowedKeys.add("rtnCode");
        allowedKeys.add("rtnDesc");
        allowedKeys.add("spacing");
        allowedKeys.add("status");
        allowedKeys.add("tagId");
        allowedKeys.add("tagInfoList");
        allowedKeys.add("tagName");
        allowedKeys.add("tagTopList");
        allowedKeys.add("tid");
        allowedKeys.add("title");
        allowedKeys.add("todayTopics");
        allowedKeys.add("topicPageInfo");
        allowedKeys.add("topics");
        allowedKeys.add("type");
        allowedKeys.add("uri");
        allowedKeys.add("views");
        allowedKeys.add("visible");
        allowedKeys.add("visibleCtrl");
        allowedKeys.add("zid");
        allowedKeys.add("zoneName");

        // Entries are dotted service method names, so a check against this set must compare method
        // names rather than full request URLs.
        allowedUrls.add("client.gs.queryVerticalCardMore");
        allowedUrls.add("client.gs.queryPageDetail");
        allowedUrls.add("client.pms.page.config.get");
    }

    /**
     * The holder class loads only on the first call, and JVM class initialisation makes sure
     * exactly one instance is created.
     */
    public static synchronized FieldWhitelist getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final FieldWhitelist instance = new FieldWhitelist();
    }

    /**
     * Returns the static set itself, not a copy, so an entry one caller adds or removes is seen by
     * every other caller.
     */
    public HashSet<String> getAllowedKeys() {
        return allowedKeys;
    }
}
