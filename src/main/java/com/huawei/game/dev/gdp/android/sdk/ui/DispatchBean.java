package com.huawei.game.dev.gdp.android.sdk.ui;

/**
 * A jump target for DispatcherFactory: "kind|value", e.g. "tid|123" or "app|com.example.game".
 */
public class DispatchBean {
    private final String detailId;

    public DispatchBean(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * The part after the first '|'.
     *
     * @return the target value, or "" without a '|'
     */
    public String getValue() {
        int head = detailId == null ? -1 : detailId.indexOf('|');
        return head < 0 ? "" : detailId.substring(head + 1);
    }
}
