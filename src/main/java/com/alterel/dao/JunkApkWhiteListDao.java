/*
 * Keeps a whitelist of junk APKs as AppProcess entries, one row per process name, reached through
 * the content provider wrapper that the base TableDao supplies. createTable serves both database
 * creation and upgrade. addIfAbsent looks up the package name and inserts only when no row
 * matches, writing just the process_name column through toContentValues. cursorToItem maps the
 * current cursor row back into an AppProcess.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.AppProcess;

/**
 * Table: JunkApkWhiteList
 * Description: junk apk 白名单数据表
 */
public class JunkApkWhiteListDao extends TableDao<AppProcess> {
    /**
     * Used both in the CREATE statement and in every query and insert, so renaming it changes
     * which table all of these touch.
     */
    private static final String tableName = "JunkApkWhiteList";

    /**
     * Hands row mapping to cursorToItem so that rows read by the base class come back as
     * AppProcess objects.
     */
    @Override
    protected Object readRow(Cursor cursor) {
        return cursorToItem(cursor);
    }

    public JunkApkWhiteListDao(final Context context) {
        super(context, tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * IF NOT EXISTS makes this safe to repeat, which is why onUpgrade can call it again without
     * dropping existing rows.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuffer createTableSb = new StringBuffer();
        createTableSb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append("id INTEGER AUTO_INCREMENT PRIMARY KEY,")
                .append("title TEXT,")
                .append("process_name TEXT,")
                .append("checked INTEGER")
                .append(")");
        db.execSQL(createTableSb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades only create the table when it is missing, so an existing table keeps its rows
        // and its columns unchanged.
        createTable(db);
    }

    /**
     * Inserts the item only when no row with the same process name exists yet.
     */
    @Override
    public boolean addIfAbsent(AppProcess item) {
        // Stays false when the item is null, there is no wrapper, a matching row exists, the
        // insert fails or any step throws.
        boolean ret = false;
        if (item == null) {
            return ret;
        }
        ContentProviderWrapper contentProviderWrapper = getProviderDao();

        if(contentProviderWrapper == null) {
            return ret;
        }

        String[] cols = new String[] { "id", "process_name", "title", "checked"};

        Cursor cursor = null;
        try {
            // The package name is stored in process_name; string concatenation turns a null
            // package name into the literal "null", so it only matches rows holding that text.
            cursor = contentProviderWrapper.query(tableName, cols, "process_name=?", new String[]{""+item.getPackageName() }, null, null, "id DESC");
            // A null cursor is treated the same as no match, so the insert still goes ahead.
            if(cursor == null ||cursor.getCount() == 0) {
                // The wrapper reports a failed insert as -1, so any other value counts as success.
                ret = -1 != contentProviderWrapper.insert(tableName, null, toContentValues(item));
            }
        } catch (Exception e) {
            handleError(e);
        } finally {
            if(null != cursor) {
                try {
                    cursor.close();
                    cursor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return ret;
    }

    @Override
    public ContentValues toContentValues(AppProcess item) {
        // Only process_name is written, so rows added through addIfAbsent leave title and checked
        // null.
        ContentValues values = new ContentValues();
        values.put("process_name", item.getPackageName());
        return values;
    }

    @Override
    protected AppProcess cursorToItem(Cursor cursor) {
        AppProcess item = null;
        // The cursor is not moved here, so the caller must already have it on the row to read; an
        // empty cursor yields null.
        if(null != cursor && cursor.getCount() > 0) {
            item = new AppProcess();
            int index = -1;
            index = cursor.getColumnIndex("id");
            if(index > -1) {
                item.setUid((long) cursor.getInt(index));
            }
            index = cursor.getColumnIndex("process_name");
            if(index > -1) {
                item.setPackageName(cursor.getString(index));
            }
            index = cursor.getColumnIndex("title");
            if(index > -1) {
                item.setLabel(cursor.getString(index));
            }
            // 1000 is kept only when the projection lacks a checked column; when the column is
            // present its value replaces it.
            item.index = 1000;
            index = cursor.getColumnIndex("checked");
            if(index > -1) {
                item.index = cursor.getInt(index);
            }
        }
        return item;
    }
}
