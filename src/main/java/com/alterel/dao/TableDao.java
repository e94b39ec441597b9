package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A DAO over one table of the shared database, reached through the provider. By default the table
 * has the process list layout of TaskWhiteListMetaData (id, title, process_name, checked);
 * subclasses map their items to rows through toContentValues and cursorToItem.
 */
public class TableDao<T> extends AbstractCursorDao {

    protected final String tableName;

    public TableDao(Context context, String tableName) {
        super(context, tableName);
        this.tableName = tableName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TaskWhiteListMetaData.createTableSql(tableName));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS keeps an existing table and its rows.
        onCreate(db);
    }

    @Override
    protected Object readRow(Cursor cursor) {
        return readItem(cursor);
    }

    protected T readItem(Cursor cursor) {
        return cursorToItem(cursor);
    }

    /**
     * Maps the cursor's current row to an item. A table without an item type of its own reads no
     * items.
     */
    protected T cursorToItem(Cursor cursor) {
        return null;
    }

    /**
     * The columns stored for an item. A table without an item type of its own stores none.
     */
    public ContentValues toContentValues(T item) {
        return null;
    }

    /**
     * True when a row holds every value that toContentValues gives for the item.
     */
    public boolean exists(T item) {
        ContentValues values = item == null ? null : toContentValues(item);
        if (values == null || values.size() == 0) {
            return false;
        }
        ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao == null) {
            return false;
        }
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            if (entry.getValue() == null) {
                selection.append(entry.getKey()).append(" IS NULL");
            } else {
                selection.append(entry.getKey()).append("=?");
                args.add(String.valueOf(entry.getValue()));
            }
        }
        Cursor cursor = null;
        boolean found = false;
        try {
            cursor = providerDao.query(tableName, null, selection.toString(), args.toArray(new String[args.size()]), null);
            found = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            handleError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    /**
     * Inserts the item unless exists finds it; true only when a row was inserted.
     */
    public boolean addIfAbsent(T item) {
        if (item == null || exists(item)) {
            return false;
        }
        ContentValues values = toContentValues(item);
        ContentProviderWrapper providerDao = getProviderDao();
        if (values == null || providerDao == null) {
            return false;
        }
        return -1 != providerDao.insert(tableName, null, values);
    }

    @Override
    protected List query(String table, String orderBy, String... projection) {
        ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao == null) {
            return null;
        }
        Cursor cursor = null;
        List result = null;
        try {
            cursor = providerDao.query(table, projection.length == 0 ? null : projection, null, null, orderBy);
            result = cursor == null ? null : readAll(cursor);
        } catch (RuntimeException e) {
            handleError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
