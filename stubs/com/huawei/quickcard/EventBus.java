// Stand-in for the quick-card renderer's EventBus (outside library, not served).
package com.huawei.quickcard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A card's event bus: post hands the event to every registered subscriber, in order.
 */
public class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
