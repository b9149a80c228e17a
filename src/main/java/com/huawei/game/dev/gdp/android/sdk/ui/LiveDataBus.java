package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Named channels whose values are published on the EventBus under the channel's name, so any
 * EventBus subscriber of that name receives them.
 */
public final class LiveDataBus {
    private LiveDataBus() {
    }

    /**
     * The channel of a name.
     *
     * @param name channel name
     * @return the channel
     */
    public static Channel get(String name) {
        return new Channel(name);
    }

    /**
     * One named channel.
     */
    public static final class Channel {
        private final String name;

        private Channel(String name) {
            this.name = name;
        }

        /**
         * Publishes a value to the channel's subscribers.
         *
         * @param value value
         */
        public void postValue(Object value) {
            EventBus.getInstance().post(name, value);
        }
    }
}
