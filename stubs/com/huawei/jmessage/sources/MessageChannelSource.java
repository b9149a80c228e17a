// Stand-in for jmessage's MessageChannel source (outside library, not served): what a "MessageChannel" subscriber receives.
package com.huawei.jmessage.sources;

import com.huawei.flexiblelayout.data.primitive.FLMap;
import com.huawei.jmessage.api.MessageChannelPayload;

public final class MessageChannelSource {
    private MessageChannelSource() {
    }

    /** A received method call: its name, its arguments and the way to answer the sender. */
    public static final class Payload {
        private final String method;

        private final FLMap args;

        private final MessageChannelPayload.Success success;

        public Payload(String method, FLMap args, MessageChannelPayload.Success success) {
            this.method = method;
            this.args = args;
            this.success = success;
        }

        public String getMethod() {
            return method;
        }

        /** The argument under key as type; numbers are converted between Integer, Long, Float and Double. */
        public <T> T getArgument(String key, Class<T> type) {
            Object value = args == null ? null : args.opt(key);
            if (value instanceof Number && !type.isInstance(value)) {
                Number number = (Number) value;
                if (type == Integer.class) {
                    value = number.intValue();
                } else if (type == Long.class) {
                    value = number.longValue();
                } else if (type == Float.class) {
                    value = number.floatValue();
                } else if (type == Double.class) {
                    value = number.doubleValue();
                }
            }
            return type.isInstance(value) ? type.cast(value) : null;
        }

        /** Answers the sender: runs the success handler it set, if any, with these results. */
        public void onSuccess(Object... results) {
            if (success != null) {
                success.onSuccess(results);
            }
        }

        /** The receiver does not handle this method: the sender gets no answer. */
        public void onNotImplemented() {
        }
    }
}
