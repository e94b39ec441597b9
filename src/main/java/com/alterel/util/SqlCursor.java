package com.alterel.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * A prepared query of SqlDb. Parameters are bound by 1-based index; the query runs on the first
 * moveToFirst. Moves return 1 when a row is there and 0 otherwise. reset ends the current run but
 * keeps the bound values, close frees the statement.
 */
public class SqlCursor {

    private final SQLiteDatabase database;
    private final String sql;
    private final ArrayList<String> args = new ArrayList<String>();
    private Cursor cursor = null;

    SqlCursor(SQLiteDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    /**
     * Binds the value of the index-th '?' (1-based).
     */
    public void bindString(int index, String value) {
        while (args.size() < index) {
            args.add(null);
        }
        args.set(index - 1, value);
    }

    private Cursor query() {
        if (cursor == null) {
            try {
                cursor = database.rawQuery(sql, args.toArray(new String[args.size()]));
            } catch (SQLiteException e) {
                cursor = null;
            }
        }
        return cursor;
    }

    public int moveToFirst() {
        Cursor c = query();
        return c != null && c.moveToFirst() ? 1 : 0;
    }

    public int moveToNext() {
        Cursor c = query();
        return c != null && c.moveToNext() ? 1 : 0;
    }

    public int getCount() {
        Cursor c = query();
        return c == null ? 0 : c.getCount();
    }

    public int getColumnIndex(String name) {
        Cursor c = query();
        return c == null ? -1 : c.getColumnIndex(name);
    }

    public int getInt(int column) {
        return cursor == null ? 0 : cursor.getInt(column);
    }

    public String getString(int column) {
        return cursor == null ? null : cursor.getString(column);
    }

    /**
     * Ends the current run; the next move runs the query again with the same bound values.
     */
    public void reset() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public void close() {
        reset();
        args.clear();
    }
}
