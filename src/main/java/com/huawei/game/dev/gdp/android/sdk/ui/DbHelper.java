/*
 * Keeps an SQLite database's tables in line with a DatabaseConfig. Inside initDatabase's single
 * transaction, initTables runs createOrUpgradeTables and then dropUnusedTables. Each entity class
 * becomes a TableDefinition. A table that already exists is renamed with a "_temp_" prefix,
 * recreated from its scheme, refilled from the temp copy by insertData and buildInsertColumns, and
 * then the temp copy is dropped. Every helper issues SQL through the shared database handle, and
 * the ones that build SQL from a table name check it with isValidTableName first.
 */
package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.DatabaseConfig;
import com.huawei.game.dev.gdp.android.sdk.datastorage.database.TableDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * database helper,support extention
 */
public class DbHelper extends BaseDbHelper {
    /**
     * database config
     */
    private DatabaseConfig config;

    /**
     * database instance
     */
    private SQLiteDatabase database;
    /**
     * DbHelper constructor
     *
     * @param context        android context
     * @param databaseConfig database config
     */
    public DbHelper(Context context, DatabaseConfig databaseConfig) {
        // The database name and version come from the config, and no cursor factory is passed.
        super(context, databaseConfig.getDatabaseName(), null, databaseConfig.getVersion());
        config = databaseConfig;
        // The handle is opened here so the helper methods have a database from the start.
        // initDatabase later replaces it with the handle it receives.
        database = getWritableDatabase();
    }

    /**
     * Builds the column list for copying rows from the temp table; columns missing
     * in the temp table are filled with empty strings.
     *
     * @param tableColumn database table column
     * @param tempColumn  temp table column
     * @return the column list, or null if a column array is missing or empty
     */
    private String buildInsertColumns(String[] tableColumn, String[] tempColumn) {
        // The column list follows the new table's order, because the INSERT that uses it names no
        // target columns. For example, table columns [_id, name, age] with temp columns [_id,
        // name] give `_id,name,""`, so the new age column is filled with an empty string.
        StringBuilder sb = new StringBuilder();
        List<String> tempColumnList = new ArrayList<String>();
        if (tempColumn != null) {
            tempColumnList = Arrays.asList(tempColumn);
        }

        // A null or empty table column array, or a null temp array, yields null, which insertData
        // turns into a NullPointerException.
        if (tableColumn == null || tableColumn.length <= 0 || tempColumn == null) {
            return null;
        }

        for (int i = 0; i < tableColumn.length; i++) {
            String column = tableColumn[i];
            String appendColumn = "\"\"";
            if (tempColumnList.contains(column)) {
                appendColumn = column;
            }

            sb.append(appendColumn);
            if (i != tableColumn.length - 1) {
                sb.append(',');
            }
        }

        return sb.toString();
    }

    /**
     * drop unused tables
     */
    private void dropUnusedTables() {
        // The config's table names list tables to remove. A null list does nothing, empty names
        // are logged and skipped, and only tables that currently exist are dropped.
        List<String> tables = config.getTableNames();
        if (tables == null) {
            return;
        }

        for (String tableName : tables) {
            // skip error table name
            if (TextUtils.isEmpty(tableName)) {
                Logger.error("DbHelper", "error tableName");
                continue;
            }

            if (isTableExist(tableName)) {
                Logger.info("DbHelper", "DbHelper drop unused table " + tableName);
                dropTable(tableName);
            }
        }
    }

    /**
     * create entity tables, existing ones are rebuilt and keep their data
     */
    private void createOrUpgradeTables() throws SQLException {
        // Classes for which TableDefinitionFactory returns null are skipped. The steps for an
        // existing table must run in this order: the rename frees the name for createTable, and
        // the temp table must outlive the copy.
        for (Class clazz : config.getEntityClasses()) {
            TableDefinition scheme = TableDefinitionFactory.create(clazz);
            if (scheme == null) {
                continue;
            }

            String tableName = scheme.getDefaultTableName();
            if (isTableExist(tableName)) {
                renameToTemp(tableName);
                Logger.debug("DbHelper",
                            "DbHelpertableName exist moidfy table " + tableName + " successfully.");

                try {
                    createTable(scheme);
                    insertData(tableName);
                    Logger.info("DbHelper",
                                "DbHelper insert data to table " + tableName + " successfully.");

                    dropTempTable(tableName);
                    Logger.info("DbHelper",
                                "DbHelperdrop table _temp_" + tableName + " successfully.");
                } catch (SQLException se) {
                    // The new exception propagates out of initTables to initDatabase, whose
                    // transaction is then not marked successful. The rename and the partial copy
                    // are therefore rolled back.
                    throw new SQLException("initTablesEx SQLException");
                }
            } else {
                Logger.debug("DbHelper", "DbHelper create table " + tableName);

                try {
                    createTable(scheme);
                } catch (SQLException se) {
                    throw new SQLException("initTablesEx SQLException");
                }
            }
        }
    }
    /**
     * insertData
     *
     * @param tableName name of table
     */
    private void insertData(String tableName) throws SQLException {
        StringBuilder sb = new StringBuilder();
        // The statement has the form "INSERT INTO t SELECT <cols> FROM _temp_t", so values are
        // matched to columns by position only.
        sb.append(" INSERT INTO ").append(tableName).append(" SELECT ");
        String[] tableColumnNames;
        try {
            tableColumnNames = getColumnNames(tableName);
        } catch (SQLException e) {
            throw new SQLException("insertData SQLException");
        }

        String[] tempColumnNames;
        try {
            tempColumnNames = getColumnNames("_temp_" + tableName);
        } catch (SQLException e) {
            throw new SQLException("DbHelper insertData mDbHelper.getColumnNames error ");
        }

        String insertColumns = buildInsertColumns(tableColumnNames, tempColumnNames);

        if (insertColumns == null) {
            // This is reached when buildInsertColumns returns null, for example when the new table
            // has no columns.
            throw new NullPointerException("DbHelper insertData sInsertColumns is null. [tableName=" + tableName + "]");
        }

        sb.append(insertColumns).append(" FROM ").append("_temp_").append(tableName);

        try {
            executeSql(sb.toString());
        } catch (SQLException e) {
            throw new SQLException("DbHelper insertData mDbHelper.executeSQL error");
        }
    }

    @Override
    protected void initDatabase(SQLiteDatabase db, int newVersion) {
        Logger.info("DbHelper", "initDb:" + config.getDatabaseName());
        try {
            database = db;
            db.beginTransaction();
            // Tables are created or upgraded before the unused ones are dropped.
            initTables();
            if (newVersion != -1) {
                db.setVersion(newVersion);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("DbHelper", " initTables error. ");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * create a single table
     *
     * @param scheme scheme of table
     */
    public void createTable(TableDefinition scheme) {
        // The scheme's SQL text is executed as is, with no existence check, so calling this for a
        // table that already exists depends on what that text does.
        String sql = scheme.getTableScheme();
        executeSql(sql);
    }

    /**
     * initialize tables, create table if not exist
     */
    public void initTables() throws SQLException {
        Logger.debug("DbHelper", " initTables begin ");
        createOrUpgradeTables();
        dropUnusedTables();
        Logger.debug("DbHelper", " initTables end ");
    }

    /**
     * drop table
     *
     * @param tableName name of table
     */
    public void dropTable(String tableName) throws SQLException {
        // Table names cannot be bound as SQL parameters and are concatenated into the statement,
        // so every helper that does this rejects names that fail isValidTableName.
        if (!isValidTableName(tableName)) {
            throw new SQLException();
        }
        String sql = " DROP TABLE " + tableName;
        executeSql(sql);
    }

    /**
     * dropTempTable
     *
     * @param tableName temp table name
     */
    public void dropTempTable(String tableName) throws SQLException {
        // This relies on the same "_temp_" prefix that renameToTemp and insertData use.
        dropTable("_temp_" + tableName);
    }

    /**
     * execute sql
     *
     * @param sql sql statement
     */
    public void executeSql(String sql) throws SQLException {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            Logger.error("DbHelper", " executeSQL error ");
            throw new SQLException("DbHelper executeSQL error ");
        }
    }

    /**
     * getColumnNames: get columns of a table
     *
     * @param tableName name of table
     * @return the column names of the table
     */
    public String[] getColumnNames(String tableName) throws SQLException {
        if (!isValidTableName(tableName)) {
            throw new SQLException();
        }
        // Only the column names are needed. The cursor reports them from the query itself, so the
        // result of moveToNext is ignored and an empty table still gives its columns. The ORDER BY
        // requires the table to have an _id column.
        String sql = " select * from " + tableName + " order by _id asc LIMIT 1";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            cursor.moveToNext();
            return cursor.getColumnNames();
        } catch (SQLException e) {
            Logger.error("DbHelper", "DbHelper getColumnNames error [] ");
            throw new SQLException("getColumnNames error []");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * isTableExist
     *
     * @param tableName name of the table to be checked
     * @return true for exist
     */
    public boolean isTableExist(String tableName) throws SQLException {
        if (!isValidTableName(tableName)) {
            throw new SQLException();
        }
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        Cursor cursor = null;
        try {
            // The name is bound as a parameter and trimmed. A count above zero in sqlite_master
            // means the table exists.
            String sql = "select count(1) as c from sqlite_master where type ='table' and name = ?";
            cursor = database.rawQuery(sql, new String[] {tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (SQLException e) {
            throw new SQLException("isTableExist SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * renameToTemp
     *
     * @param tableName name of the table
     */
    public void renameToTemp(String tableName) throws SQLException {
        if (!isValidTableName(tableName)) {
            throw new SQLException();
        }
        try {
            // For example, table "user" becomes "_temp_user", the name that insertData reads from
            // and dropTempTable removes.
            String sql = " ALTER TABLE " + tableName + " RENAME TO _temp_" + tableName;
            database.execSQL(sql);
        } catch (SQLException e) {
            Logger.error("DbHelper", "alter table error!");
            throw new SQLException("alter table error!");
        }
    }
}
