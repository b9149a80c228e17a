// Stand-in for jmessage's MessageChannelPayload (outside library, not served): a method call sent to one target.
package com.huawei.jmessage.api;

import com.huawei.flexiblelayout.data.primitive.FLMap;

public final class MessageChannelPayload {
    final String method;

    final FLMap args;

    final Success success;

    private MessageChannelPayload(Builder builder) {
        this.method = builder.method;
        this.args = builder.args;
        this.success = builder.success;
    }

    /** The sender's answer handler: called with what the receiver passes to onSuccess. */
    public interface Success {
        Object onSuccess(Object... results);
    }

    public static final class Builder {
        private final String method;

        private FLMap args;

        private Success success;

        public Builder(String method) {
            this.method = method;
        }

        public Builder args(FLMap args) {
            this.args = args;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public MessageChannelPayload build() {
            return new MessageChannelPayload(this);
        }
    }
}
