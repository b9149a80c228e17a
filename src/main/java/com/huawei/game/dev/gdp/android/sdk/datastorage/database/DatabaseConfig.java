/*
 * Abstract description of one database: its name, version, table names and entity classes.
 * AbsDataDAO instantiates subclasses through their Context constructor. registerProcess adds a
 * type handler to ProcessRegistry.enumProcesses.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.Context;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.impl.process.ProcessRegistry;
import com.huawei.game.dev.gdp.android.sdk.ui.Callback;

import java.util.List;

/**
 * DB表信息
 *
 */
public abstract class DatabaseConfig {
    public DatabaseConfig(Context context) {
    }

    public abstract String getDatabaseName();

    public abstract int getVersion();

    public abstract List<String> getTableNames();

    public abstract List<Class<? extends RecordBean>> getEntityClasses();


    public static void registerProcess(Class type, Callback process) {
        ProcessRegistry.enumProcesses.put(type, process);
    }
}
