package com.huawei.game.dev.gdp.android.sdk.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The card action handlers by action type.
 */
public final class ActionHandlerRegistry {
    private static final Map<String, ActionHandler> HANDLERS = new ConcurrentHashMap<>();

    private ActionHandlerRegistry() {
    }

    /**
     * Registers the forum's action handlers; calling it again changes nothing.
     */
    public static void initialize() {
        register(new LikeTopicOnPlatePageAction());
        register(new LikeTopicOnTopicPageAction());
        register(new LikeReplyOnReplyPageAction());
        register(new OpenTopicClickAction());
        register(new OpenReplyClickAction());
    }

    private static void register(ActionHandler handler) {
        HANDLERS.put(handler.getActionType().getValue(), handler);
    }

    /**
     * The handler of an action type.
     *
     * @param type action type
     * @return the handler, or null for an unknown type
     */
    public static ActionHandler getHandler(String type) {
        return type == null ? null : HANDLERS.get(type);
    }
}
