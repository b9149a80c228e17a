package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * Reports playback events. The SDK has no analytics service, so events go to the log.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(ReportEvent event) {
        Logger.info("EventReporter", String.valueOf(event));
    }
}
