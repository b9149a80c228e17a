/*
 * Base for tab event channels: the constructor obtains an event queue from the jmessage component,
 * and subscribe and unsubscribe manage a single subscription on it. Subclasses implement the
 * actual subscription and publish tab selected, unselected and reselected positions.
 */
package com.huawei.page.tabitem.events;

import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

public abstract class TabItemEvents {

    private static final String logTag = "TabItemEvents";

    public interface Send {
        String RESELECTED_ACTION = "tabitem.tabreselected.action";
        String SELECTED_ACTION = "tabitem.tabselected.action";
        String UNSELECTED_ACTION = "tabitem.tabunselected.action";

        interface Param {
            String POSITION = "position";
            String OFFSET = "positionOffset";
            String OFFSET_PIXELS = "positionOffsetPixels";
            String SCROLL_STATE = "scrollState";
        }
    }

    public interface Subscribe {
        String CONNECTED_ACTION = "notify.tabitem.connected.action";
        String SELECTED_ACTION = "notify.tabitem.tabselected.action";
        String SCROLL_ACTION = "notify.tabitem.scroll.action";

        interface Param {
            String POSITION = "position";
            String OFFSET = "positionOffset";
            String OFFSET_PIXELS = "positionOffsetPixels";
            String FROM_TARGET = "fromTarget";
            String SCROLL_STATE = "scrollState";
        }
    }

    public interface InteractionType {
        String MESSAGE_CHANNEL = "messagechannel";
    }

    public interface TabItemCallback {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onTabItemSelected(int position);
    }

    /**
     * Null when the component lookup yields no queue, in which case subscribe does nothing.
     */
    final EventQueue eventQueue;
    protected Object mTarget;
    /**
     * A value of 0 means not subscribed; any other value is the id returned by the subclass
     * subscription.
     */
    int subscriberId = 0;

    TabItemEvents() {
        eventQueue = ComponentRepository.getRepository().lookup("jmessage").create(EventQueue.class, "mq");
    }

    protected abstract int subscribe(TabItemCallback callback);

    public void subscribe(Object target, TabItemCallback callback) {
        // A second subscribe while one is active is refused and logged, so unsubscribe must come
        // first.
        if (subscriberId != 0 || eventQueue == null) {
            Log.w(logTag, "subscribe, mSubscriberId = "
                    + subscriberId + ", mEventQueue = " + eventQueue);
            return;
        }
        // The target is stored before the subclass call so the subclass can subscribe on its
        // behalf.
        mTarget = target;
        subscriberId = subscribe(callback);
    }

    public void unsubscribe() {
        if (subscriberId != 0 && eventQueue != null) {
            eventQueue.unsubscribe(subscriberId);
            // Resetting to 0 allows a later subscribe to go through.
            subscriberId = 0;
        }
    }

    public abstract void onTabUnSelected(int position);

    public abstract void onTabSelected(int position);

    public abstract void onTabReSelected(int position);
}
