package com.huawei.game.dev.gdp.android.sdk.ui;

public enum Priority {
    /**
     * normal priority
     */
    NORMAL(0),

    /**
     * high priority
     */
    HIGH(1);

    /**
     * value of priority
     */
    private int value = 0;

    Priority(int value) {
        this.value = value;
    }

    /**
     * NORMAL is 0 and HIGH is 1, so HIGH has the larger value.
     */
    public int getValue() {
        return value;
    }
}
