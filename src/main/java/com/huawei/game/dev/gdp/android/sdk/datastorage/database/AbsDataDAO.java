/*
 * Base class for data access objects. The constructor resolves a shared database helper for the
 * given config class, creates the record bean for the table class, and opens a TableDao on that
 * bean's default table name, which subclasses use through dao. Helpers are cached per config class
 * in a static map, so DAOs with the same config share one DbHelper. The whole constructor runs
 * under one static lock, so the cache check and the insert happen together and two DAOs do not
 * build a helper for the same config at once.
 */
package com.huawei.game.dev.gdp.android.sdk.datastorage.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.huawei.game.dev.gdp.android.sdk.ui.DbHelper;
import com.huawei.game.dev.gdp.android.sdk.ui.Logger;
import com.huawei.game.dev.gdp.android.sdk.ui.RecordBeanFactory;
import com.huawei.game.dev.gdp.android.sdk.ui.TableDao;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据存储服务基类
 *
 */
public abstract class AbsDataDAO {
    // 数据库缓存
    private static final Map<Class<? extends DatabaseConfig>, DbHelper> databaseCache = new ConcurrentHashMap<>();

    private static final Object LOCK = new Object();

    /**
     * Stays null if the config class cannot be constructed; then no table bean is made and the
     * constructor throws InitException.
     */
    private DbHelper database = null;

    private RecordBean table = null;

    protected TableDao dao;

    public AbsDataDAO(Context context, Class<? extends DatabaseConfig> dbConfig, Class<? extends RecordBean> table) {
        synchronized (LOCK) {
            String logMsg = null;
            try {
                // 设置数据库配置信息
                if (databaseCache.containsKey(dbConfig)) {
                    database = databaseCache.get(dbConfig);
                } else {
                    // Config classes need a constructor that takes only a Context. Reflection
                    // failures are logged rather than thrown, and nothing is cached for that
                    // config.
                    Constructor<? extends DatabaseConfig> constructor = dbConfig.getDeclaredConstructor(Context.class);
                    final DatabaseConfig config = constructor.newInstance(context);
                    database = new DbHelper(context, config);
                    databaseCache.put(dbConfig, database);
                }
            } catch (NoSuchMethodException e) {
                logMsg = "database failed:NoSuchMethodException";
            } catch (IllegalAccessException e) {
                logMsg = "database failed:IllegalAccessException";
            } catch (InstantiationException e) {
                logMsg = "database failed:InstantiationException";
            } catch (InvocationTargetException e) {
                logMsg = "database failed:InvocationTargetException";
            } catch (SQLiteException e) {
                logMsg = "database failed:SQLiteException";
            }
            if (logMsg != null) {
                Logger.error("AbsDataDAO", logMsg);
            }
            if (database != null) {
                // A null from RecordBeanFactory.create also ends in InitException below.
                this.table = RecordBeanFactory.create(table);
            }
            if (this.table == null) {
                throw new InitException("init table failed");
            }
            this.dao = new TableDao(this.database, this.table.getDefaultTableName());
        }
    }

    /**
     * Unchecked, so callers of subclass constructors are not forced to catch it.
     */
    public static class InitException extends RuntimeException {
        public InitException(String message) {
            super(message);
        }
    }
}
