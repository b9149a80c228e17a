package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.regex.Pattern;

/**
 * An SQLite database whose tables are (re)built by the subclass in initDatabase, both when the
 * database is created and when its version changes either way.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper {
    private static final Pattern TABLE_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    protected BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates or rebuilds the tables.
     *
     * @param db the database
     * @param newVersion version to store, or -1 to keep the stored one
     */
    protected abstract void initDatabase(SQLiteDatabase db, int newVersion);

    /**
     * SQLiteOpenHelper stores the version after onCreate, so it is kept (-1) here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        initDatabase(db, -1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        initDatabase(db, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        initDatabase(db, newVersion);
    }

    /**
     * Table names are put into SQL as they are (SQLite cannot bind names), so only letters,
     * digits and underscores are allowed.
     *
     * @param tableName table name
     * @return whether the name is safe to use in SQL
     */
    protected boolean isValidTableName(String tableName) {
        return tableName != null && TABLE_NAME.matcher(tableName).matches();
    }
}
