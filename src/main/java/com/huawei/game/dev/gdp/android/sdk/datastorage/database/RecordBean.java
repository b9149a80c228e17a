package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

/**
 * A row of a local table. Its columns are the fields whose names end in "_" (for example
 * "mediaId_"), declared in the subclass; the table also has an "_id" key of its own.
 */
public abstract class RecordBean {
    /**
     * 表名
     *
     * @return the table the rows are kept in
     */
    public abstract String getDefaultTableName();
}
