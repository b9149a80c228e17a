/*
 * Base class for linking a Tabs node's item cell and content cell through the "jmessage"
 * EventQueue. The required call order is setDefaultItem, then subscribe, then connect. subscribe
 * stores the node and both cells, and connect and the subclass hooks read those fields. connect
 * chains the setup steps through ready listeners and callbacks, ending with publishing the default
 * item. unsubscribe releases both queue subscriptions.
 */
package com.huawei.page.tabs.events;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;
import com.huawei.page.tabs.Tabs;

public abstract class TabsEvents {
    private static final String TAG = "TabsEvents";
    /**
     * The queue is looked up when the object is constructed. If the lookup yields null, subscribe
     * and unsubscribe do nothing.
     */
    final EventQueue eventQueue =
            ComponentRepository.getRepository().
                    lookup("jmessage").create(EventQueue.class, "mq");
    /**
     * Subscriber ids use 0 to mean "not subscribed".
     */
    private int tabItemSubscriberId = 0;
    private int tabContentSubscriberId = 0;
    private int defaultItem;
    Tabs tabs;
    FLCell tabItemCell;
    FLCell tabContentCell;

    TabsEvents() {
    }

    public void setDefaultItem(int defaultItem) {
        this.defaultItem = defaultItem;
    }

    public void subscribe(Tabs tabs, FLCell tabItemCell, FLCell tabContentCell) {
        // A second subscribe while either id is set, or while there is no queue, is only logged.
        // One instance therefore holds at most one pair of subscriptions.
        if (tabItemSubscriberId != 0 || tabContentSubscriberId != 0 || eventQueue == null) {
            Log.w(TAG, "subscribe, mSubscriberTabItemId = " + tabItemSubscriberId
                    + ", mSubscriberTabContentId = " + tabContentSubscriberId
                    + ", mEventQueue = " + eventQueue);
            return;
        }

        this.tabs = tabs;
        this.tabItemCell = tabItemCell;
        this.tabContentCell = tabContentCell;

        tabItemSubscriberId = subscribeTabItemEvents();
        tabContentSubscriberId = subscribeTabContentEvents();
    }

    public void unsubscribe() {
        // Nothing is released unless both ids are non-zero.
        if (tabItemSubscriberId == 0 || tabContentSubscriberId == 0 || eventQueue == null) {
            return;
        }

        eventQueue.unsubscribe(tabItemSubscriberId);
        tabItemSubscriberId = 0;
        eventQueue.unsubscribe(tabContentSubscriberId);
        tabContentSubscriberId = 0;
    }

    public void connect() {
        // 先绑TabItem监听, 再绑TabContent监听, 再发消息切换Tab
        tabItemCell.addOnReadyListener(cell -> {
            connectTabItem(() -> {
                tabContentCell.addOnReadyListener(contentCell -> {
                    connectTabContent(() -> {
                        publishDefaultItem(defaultItem);
                    });
                });
            });
        });
    }

    protected abstract void connectTabItem(Callback callback);

    protected abstract void connectTabContent(Callback callback);

    protected abstract void publishDefaultItem(int defaultItem);

    protected abstract int subscribeTabItemEvents();

    protected abstract int subscribeTabContentEvents();

    public interface InteractionType {
        String MESSAGE_CHANNEL = "messagechannel";
    }

    public interface Callback {
        void onConnected();
    }
}
