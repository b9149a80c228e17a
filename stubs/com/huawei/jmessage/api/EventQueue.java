// Stand-in for jmessage's EventQueue (outside library, not served): publish/subscribe by source name and target.
package com.huawei.jmessage.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;

import com.huawei.jmessage.sources.MessageChannelSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Subscribers name a source ("MessageChannel", "Broadcast", "PageLifecycle" or any topic) and optionally a
 * target. A message reaches a subscriber when the sources are equal and either side has no target, the targets
 * are equal, or the published target is a view that contains the subscriber's view. A "Broadcast" of an Intent
 * without a target goes to the subscribers of its action. Callbacks run on the main thread.
 */
public class EventQueue {
    private final Map<Integer, Subscriber> subscribers = new LinkedHashMap<>();

    private int nextId = 1;

    private Handler main;

    /** Subscribes to every message of the source; returns a non-zero id for unsubscribe. */
    public int subscribe(String source, EventCallback callback) {
        return subscribe(source, null, callback);
    }

    public synchronized int subscribe(String source, Object target, EventCallback callback) {
        int id = nextId++;
        subscribers.put(id, new Subscriber(source, target, callback));
        return id;
    }

    public synchronized void unsubscribe(int id) {
        subscribers.remove(id);
    }

    public void publish(String source, Object payload) {
        publish(source, payload, null);
    }

    public void publish(String source, Object payload, Object target) {
        if (target == null && "Broadcast".equals(source) && payload instanceof Intent) {
            target = ((Intent) payload).getAction();
        }
        Object delivered = payload;
        if (payload instanceof MessageChannelPayload) {
            MessageChannelPayload call = (MessageChannelPayload) payload;
            delivered = new MessageChannelSource.Payload(call.method, call.args, call.success);
        }
        List<Integer> receivers = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, Subscriber> entry : subscribers.entrySet()) {
                Subscriber subscriber = entry.getValue();
                if (subscriber.source.equals(source) && matches(subscriber.target, target)) {
                    receivers.add(entry.getKey());
                }
            }
        }
        EventCallback.Message message = new EventCallback.Message(delivered);
        for (Integer id : receivers) {
            runOnMain(() -> {
                Subscriber receiver;
                synchronized (this) {
                    receiver = subscribers.get(id);
                }
                // Skipped when an earlier callback unsubscribed it.
                if (receiver != null) {
                    receiver.callback.onEvent(message);
                }
            });
        }
    }

    private static boolean matches(Object subscribed, Object published) {
        if (subscribed == null || published == null || Objects.equals(subscribed, published)) {
            return true;
        }
        if (subscribed instanceof View && published instanceof View) {
            for (ViewParent parent = ((View) subscribed).getParent(); parent != null; parent = parent.getParent()) {
                if (parent == published) {
                    return true;
                }
            }
        }
        return false;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (this) {
            if (main == null) {
                main = new Handler(Looper.getMainLooper());
            }
        }
        main.post(runnable);
    }

    private static final class Subscriber {
        final String source;

        final Object target;

        final EventCallback callback;

        Subscriber(String source, Object target, EventCallback callback) {
            this.source = source;
            this.target = target;
            this.callback = callback;
        }
    }
}
