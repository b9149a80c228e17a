/*
 * Routes a navigation request to a handler chosen by a text key. dispatch takes the part of the
 * bean's detailId before the first '|' as the key, and dispatchByKey looks that key up in a static
 * registry filled by register. For example, a detailId of "html|abc" selects the handler
 * registered under "html". The registry is shared by every caller and is seeded when the class
 * loads, so handlers registered later join the same map.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.util.SafeString;

import java.util.HashMap;
import java.util.Map;

/**
 * DispatcherFactory<br>
 *
 */
public class DispatcherFactory {
    /**
     * Key-to-handler map shared by all callers; keys are unique, and the first handler registered
     * for a key keeps it.
     */
    private static final Map<String, Dispatcher> dispatchers = new HashMap<>();

    /**
     * Dispatch<br>
     *
     */
    public interface Dispatcher {
        /**
         * dispatch
         *
         * @param context      context
         * @param dispatchBean dispatchBean
         */
        void dispatch(Context context, DispatchBean dispatchBean);
    }

    static {
        // Two keys share one handler type, each with its own instance; these entries are in place
        // before any dispatch call can run.
        DispatcherFactory.register("app", new AppDispatcher());
        DispatcherFactory.register("orderappdetail", new AppDispatcher());
        DispatcherFactory.register("tid", new TidDispatcher());
        DispatcherFactory.register("html", new HtmlDispatcher());
    }

    /**
     * dispatch
     *
     * @param context      context
     * @param dispatchBean dispatchBean
     */
    public static void dispatch(Context context, DispatchBean dispatchBean) {
        if (dispatchBean == null) {
            Logger.w("DispatcherFactory", "dispatchBean is null");
            return;
        }

        String detailId = dispatchBean.getDetailId();
        if (TextUtils.isEmpty(detailId)) {
            Logger.w("DispatcherFactory", "game page detailId is empty or null");
            return;
        }
        // 取第一个“|”之前的部分作为key
        int head = detailId.indexOf('|');
        // A detailId with no '|' has no key and is dropped; one that starts with '|' yields an
        // empty key, which dispatchByKey then rejects.
        if (head == -1) {
            Logger.w("DispatcherFactory", "get detailId head failed");
            return;
        }
        // 分发跳转事件
        dispatchByKey(context, SafeString.substring(detailId, 0, head), dispatchBean);
    }

    /**
     * dispatchByKey
     *
     * @param context      context
     * @param dispatchKey  dispatchKey
     * @param dispatchBean dispatchBean
     */
    public static void dispatchByKey(Context context, String dispatchKey, DispatchBean dispatchBean) {
        if (TextUtils.isEmpty(dispatchKey)) {
            Logger.w("DispatcherFactory", "Dispatch key is empty, failed to dispatch");
            return;
        }
        if (!dispatchers.containsKey(dispatchKey)) {
            Logger.w("DispatcherFactory", "Could not find dispatch by " + dispatchKey + " , did you register it?");
            return;
        }
        Dispatcher dispatcher = dispatchers.get(dispatchKey);
        // register never stores a null handler, so this only clears an entry that got into the map
        // some other way.
        if (dispatcher == null) {
            Logger.w("DispatcherFactory", "Dispatcher is null, failed to dispatch");
            dispatchers.remove(dispatchKey);
            return;
        }
        // Any exception from a handler is caught and logged at debug level, so it never reaches
        // the caller.
        try {
            dispatcher.dispatch(context, dispatchBean);
        } catch (Exception e) {
            Logger.d("DispatcherFactory", "dispatch error:" + e);
        }
    }

    /**
     * register
     *
     * @param key        key
     * @param dispatcher dispatcher
     */
    public static void register(String key, Dispatcher dispatcher) {
        String errorMsg;
        if (TextUtils.isEmpty(key)) {
            errorMsg = "Dispatch key is empty";
        } else if (dispatcher == null) {
            errorMsg = "Dispatcher is null";
        } else {
            // Duplicates are refused rather than replaced; a second registration for the same key
            // is only logged.
            if (!dispatchers.containsKey(key)) {
                dispatchers.put(key, dispatcher);
                return;
            } else {
                errorMsg = "Dispatcher map contains this key already:" + key;
            }
        }

        Logger.w("DispatcherFactory", errorMsg);
    }
}
