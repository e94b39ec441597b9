/*
 * Routes table-style query, update, delete and insert calls to a ContentResolver. Each target Uri
 * is built by appending the table name to the base Uri as one path segment. RuntimeExceptions from
 * the resolver are swallowed, so callers get a null cursor or -1 instead of an exception.
 */
package com.alterel.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ContentProviderWrapper {
    private Uri uri = null;
    private Context context = null;
    private ContentResolver cr = null;

    /**
     * 跨进程数据库查询包装器
     *
     * @param context 上下文
     * @param uri     跨进程数据库URI
     */
    public ContentProviderWrapper(Context context, Uri uri) {
        this.uri = uri;
        this.context = context;
        this.cr = this.context.getContentResolver();
    }

    private Uri buildUri(String tableName) {
        // Example: a tableName of AppSearchHistory adds the path segment AppSearchHistory after
        // the base Uri's existing path.
        return this.uri.buildUpon().appendPath(tableName).build();
    }

    public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = this.cr.query(this.buildUri(tableName), projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
        }
        return cursor;
    }

    public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        // This check sits outside the try, so its RuntimeException reaches the caller; with both
        // arguments empty or null the call behaves like the five-argument form.
        if (!TextUtils.isEmpty(groupBy) || !TextUtils.isEmpty(having)) {
            throw new RuntimeException("not support args");
        }
        Cursor cursor = null;
        try {
            cursor = this.cr.query(this.buildUri(tableName), projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
        }
        return cursor;
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        // -1 marks a failed call, while 0 means the provider matched no rows.
        int count = -1;
        try {
            count = this.cr.update(this.buildUri(tableName), values, whereClause, whereArgs);
        } catch (RuntimeException e) {
        }
        return count;
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        int count = -1;
        try {
            count = this.cr.delete(this.buildUri(tableName), whereClause, whereArgs);
        } catch (RuntimeException e) {
        }
        return count;
    }

    public long insert(String tableName, String nullColumnHack, ContentValues values) {
        long id = -1;
        try {
            Uri uri = this.cr.insert(this.buildUri(tableName), values);
            if (uri != null) {
                // Returns 1 for any non-null Uri rather than the inserted row id, so callers can
                // only test the result against -1.
                id = 1;
            }
        } catch (RuntimeException e) {
        }
        return id;
    }
}
