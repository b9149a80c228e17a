// Stand-in for the card engine's CardActionService (outside library, not served).
package com.huawei.flexiblelayout.services.action;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Card actions: click hands the action to the registered handlers, the latest first, until one returns true
 * (each handler dispatches by action.getType()).
 */
public class CardActionService {
    public interface ActionHandler {
        boolean onAction(FLContext context, FLCell<?> cell, Action action);
    }

    /** An action: its type and a parameter (a JSON string for the forum's actions). */
    public static class Action {
        private final String type;

        private final Object param;

        public Action(String type, Object param) {
            this.type = type;
            this.param = param;
        }

        public String getType() {
            return type;
        }

        public Object getParam() {
            return param;
        }
    }

    private final List<ActionHandler> handlers = new ArrayList<>();

    public synchronized void registerActionHandler(ActionHandler handler) {
        if (handler != null) {
            handlers.add(0, handler);
        }
    }

    /** Returns whether a handler took the action. */
    public boolean click(FLContext context, FLCell<?> cell, Action action) {
        List<ActionHandler> current;
        synchronized (this) {
            current = new ArrayList<>(handlers);
        }
        for (ActionHandler handler : current) {
            if (handler.onAction(context, cell, action)) {
                return true;
            }
        }
        return false;
    }
}
