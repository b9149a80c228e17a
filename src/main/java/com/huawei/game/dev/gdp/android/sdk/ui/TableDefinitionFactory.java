package com.huawei.game.dev.gdp.android.sdk.ui;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.TableDefinition;

/**
 * Builds the table definition of a record class.
 */
public final class TableDefinitionFactory {
    private TableDefinitionFactory() {
    }

    /**
     * create
     *
     * @param recordClass a RecordBean class
     * @return its table definition, or null when it is not a usable record class
     */
    @SuppressWarnings("unchecked")
    public static TableDefinition create(Class recordClass) {
        if (recordClass == null || !RecordBean.class.isAssignableFrom(recordClass)) {
            Logger.error("TableDefinitionFactory", "not a record class: " + recordClass);
            return null;
        }
        try {
            return new TableDefinition((Class<? extends RecordBean>) recordClass);
        } catch (IllegalArgumentException e) {
            Logger.error("TableDefinitionFactory", "cannot define table: " + e.getMessage());
            return null;
        }
    }
}
