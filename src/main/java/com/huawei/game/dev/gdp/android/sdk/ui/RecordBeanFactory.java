package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;

/**
 * Creates records through their no-argument constructor.
 */
public final class RecordBeanFactory {
    private RecordBeanFactory() {
    }

    /**
     * create
     *
     * @param recordClass record class
     * @return a new record, or null when the class cannot be created
     */
    public static <T extends RecordBean> T create(Class<T> recordClass) {
        try {
            return recordClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error("RecordBeanFactory", "cannot create " + recordClass + ": " + e.getMessage());
            return null;
        }
    }
}
