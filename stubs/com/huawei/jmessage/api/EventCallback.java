// Stand-in for jmessage's EventCallback (outside library, not served): receives a published message.
package com.huawei.jmessage.api;

public interface EventCallback {
    void onEvent(Message message);

    /** One delivered event: what was published. */
    class Message {
        public final Object payload;

        public Message(Object payload) {
            this.payload = payload;
        }

        /** The payload as the given type, or null when it is something else. */
        public <T> T getPayload(Class<T> type) {
            return type.isInstance(payload) ? type.cast(payload) : null;
        }
    }
}
