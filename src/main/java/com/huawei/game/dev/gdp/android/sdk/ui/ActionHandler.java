package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLCardData;

import org.json.JSONObject;

/**
 * Handles one card action type, see ActionHandlerRegistry.
 */
public interface ActionHandler {
    /**
     * The action type handled, whose value is the card action type.
     *
     * @return the event type
     */
    EventType getActionType();

    /**
     * Handles a click of the action.
     *
     * @param context the card engine context
     * @param cell the card that clicked
     * @param params the action parameters
     */
    void handle(FLContext context, FLCell<? extends FLCardData> cell, JSONObject params);
}
