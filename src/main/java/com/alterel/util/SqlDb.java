package com.alterel.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * A read-only SQLite database file queried through prepared statements (SqlCursor). Results are
 * C-style: open returns 0 on success.
 */
public class SqlDb {

    private SQLiteDatabase database = null;

    /**
     * Opens the database file read-only. Returns 0 on success, -1 when the path is empty and -2
     * when the file cannot be opened.
     */
    public int open(String path) {
        if (path == null || path.length() == 0) {
            return -1;
        }
        close();
        try {
            database = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            return 0;
        } catch (SQLiteException e) {
            database = null;
            return -2;
        }
    }

    /**
     * A statement for the query, with '?' parameters to bind before the first move. Null when
     * the database is not open.
     */
    public SqlCursor prepare(String sql) {
        if (database == null || sql == null) {
            return null;
        }
        return new SqlCursor(database, sql);
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
