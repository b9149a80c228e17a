// Stand-in for jmessage's PageLifecycle source (outside library, not served): the event a "PageLifecycle" subscriber receives.
package com.huawei.jmessage.sources;

public final class LifecycleSource {
    private LifecycleSource() {
    }

    /** A page lifecycle change; the state is a Lifecycle.Event name such as "ON_RESUME". */
    public static final class LifecycleEvent {
        private final String lifecycleState;

        public LifecycleEvent(String lifecycleState) {
            this.lifecycleState = lifecycleState;
        }

        public String getLifecycleState() {
            return lifecycleState;
        }
    }
}
