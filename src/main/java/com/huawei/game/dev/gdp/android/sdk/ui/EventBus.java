package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.jmessage.api.EventQueue;

/**
 * The forum's event bus: the shared "mq" event queue of the jmessage component, on which cards
 * and pages publish and subscribe to the EventType topics. The card engine publishes its
 * "MessageChannel" messages on the same queue.
 */
public final class EventBus {
    private static final String TAG = "EventBus";

    private static final EventBus INSTANCE = new EventBus();

    private volatile EventQueue eventQueue;

    private int registeredPages;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * The shared queue, looked up on first use.
     *
     * @return the event queue
     */
    public EventQueue getEventQueue() {
        if (eventQueue == null) {
            synchronized (this) {
                if (eventQueue == null) {
                    eventQueue = ComponentRepository.getRepository().lookup("jmessage")
                        .create(EventQueue.class, "mq");
                }
            }
        }
        return eventQueue;
    }

    /**
     * Publishes the payload to every subscriber of the topic.
     *
     * @param topic event name, see EventType
     * @param payload message payload
     */
    public void post(String topic, Object payload) {
        Logger.debug(TAG, "post " + topic);
        getEventQueue().publish(topic, payload);
    }

    /**
     * A page that uses the bus starts using it; the queue is looked up now.
     */
    public synchronized void register() {
        registeredPages++;
        getEventQueue();
    }

    /**
     * A page that used the bus is gone.
     */
    public synchronized void unregister() {
        if (registeredPages > 0) {
            registeredPages--;
        }
        Logger.debug(TAG, "pages using the bus: " + registeredPages);
    }
}
