package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A playback event of a video session: its kind, a code and a detail (a message or a time in
 * milliseconds).
 */
public class ReportEvent {
    private final String sessionId;

    private final int type;

    private final int code;

    private final String detail;

    public ReportEvent(String sessionId, int type, int code, String message) {
        this.sessionId = sessionId;
        this.type = type;
        this.code = code;
        this.detail = message;
    }

    public ReportEvent(String sessionId, int type, int code, long timeMillis) {
        this(sessionId, type, code, String.valueOf(timeMillis));
    }

    @Override
    public String toString() {
        return "ReportEvent{sessionId=" + sessionId + ", type=" + type + ", code=" + code + ", detail=" + detail + '}';
    }
}
