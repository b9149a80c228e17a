package com.huawei.game.dev.gdp.android.sdk.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the records of one table. The columns are the record's fields whose names end
 * with '_'; values are always bound as arguments.
 */
public class TableDao {
    private static final String TAG = "TableDao";

    private final DbHelper dbHelper;

    private final String tableName;

    public TableDao(DbHelper dbHelper, String tableName) {
        this.dbHelper = dbHelper;
        this.tableName = tableName;
    }

    /**
     * Adds the record as a new row.
     *
     * @param record record
     * @return the new row ID, or -1 on failure
     */
    public long insert(RecordBean record) {
        try {
            return getDatabase().insert(tableName, null, toValues(record));
        } catch (SQLException e) {
            Logger.error(TAG, "insert into " + tableName + " failed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Writes the record's columns into the rows that match.
     *
     * @param record record
     * @param whereClause selection with ? for each argument
     * @param whereArgs selection arguments
     * @return number of rows changed
     */
    public int update(RecordBean record, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().update(tableName, toValues(record), whereClause, whereArgs);
        } catch (SQLException e) {
            Logger.error(TAG, "update " + tableName + " failed: " + e.getMessage());
            return 0;
        }
    }

    /**
     * The rows that match, as records.
     *
     * @param recordClass record class
     * @param selection selection with ? for each argument, null for all rows
     * @param selectionArgs selection arguments
     * @param groupBy GROUP BY clause, or null
     * @param having HAVING clause, or null
     * @param orderBy ORDER BY clause, or null
     * @return the records; empty on failure
     */
    public <T extends RecordBean> List<T> query(Class<T> recordClass, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy) {
        List<T> records = new ArrayList<>();
        List<Field> columns = getColumns(recordClass);
        try (Cursor cursor = getDatabase().query(tableName, null, selection, selectionArgs, groupBy, having,
            orderBy)) {
            while (cursor.moveToNext()) {
                T record = RecordBeanFactory.create(recordClass);
                if (record == null) {
                    break;
                }
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        setField(record, field, cursor, index);
                    }
                }
                records.add(record);
            }
        } catch (SQLException | IllegalAccessException e) {
            Logger.error(TAG, "query " + tableName + " failed: " + e.getMessage());
        }
        return records;
    }

    private SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    private static List<Field> getColumns(Class<?> recordClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : ReflectUtils.getAllFields(recordClass)) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getName().endsWith("_")) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static ContentValues toValues(RecordBean record) {
        ContentValues values = new ContentValues();
        for (Field field : getColumns(record.getClass())) {
            Object value;
            try {
                value = field.get(record);
            } catch (IllegalAccessException e) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Integer || value instanceof Short) {
                values.put(name, ((Number) value).intValue());
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Enum) {
                values.put(name, ((Enum<?>) value).name());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setField(Object record, Field field, Cursor cursor, int index)
        throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(record, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(record, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(record, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(record, cursor.getShort(index));
        } else if (type == float.class || type == Float.class) {
            field.set(record, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(record, cursor.getDouble(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(record, cursor.getInt(index) != 0);
        } else if (type == byte[].class) {
            field.set(record, cursor.getBlob(index));
        } else if (type.isEnum()) {
            field.set(record, Enum.valueOf((Class) type, cursor.getString(index)));
        } else if (type == String.class) {
            field.set(record, cursor.getString(index));
        }
    }
}
