package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.ArrayMap;

import com.alterel.dao.BaseDao;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;
import java.util.Map;

public class DatebaseProvider extends ContentProvider {

    private static final String AUTHORITY = "com.alterel.provider.locker.database";
    public static final String PATH_COMMON= "common";
    public static final String URI_COMMON= "content://" + AUTHORITY + "/" + PATH_COMMON;
    public static final String PATH_DISKCACHE= "diskcache";
    public static final String URI_DISKCACHE= "content://" + AUTHORITY + "/" + PATH_DISKCACHE;
    public static final String PATH_GAMECACHE= "gamecache";
    public static final String URI_GAMECACHE= "content://" + AUTHORITY + "/" + PATH_GAMECACHE;

    /**
     * Caches the database for each full URI, so each distinct table URI is resolved once. Access
     * is serialized by the synchronized getDatabase and by a lock on this map.
     */
    private Map uriDatabaseMap = new ArrayMap();
    private SQLiteDatabase commonDatabase = null;
    private SQLiteDatabase diskCacheDatabase = null;
    private SQLiteDatabase gameCacheDatabase = null;

    private String getTableName(Uri uri) {
        // For ".../common/apps" the table is "apps".
        return uri.getLastPathSegment();
    }

    /**
     * Opens the database as the service process, also when the caller plays another process role
     * in the same JVM (a test host).
     */
    private synchronized SQLiteDatabase getDatabase(Uri uri) {
        ServiceProcessChecker.beginServing();
        try {
            return openDatabase(uri);
        } finally {
            ServiceProcessChecker.endServing();
        }
    }

    private SQLiteDatabase openDatabase(Uri uri) {
        synchronized (uriDatabaseMap) {
            SQLiteDatabase database = null;
            if (uriDatabaseMap.containsKey(uri)) {
                database = (SQLiteDatabase) uriDatabaseMap.get(uri);
            } else {
                List<String> paths = uri.getPathSegments();
                // The URI needs exactly two segments, a database and a table. A URI such as
                // ".../common" with no table throws before anything is opened.
                if (paths.size() != 2) {
                    throw new RuntimeException("uri error");
                }
                if (paths.get(0).equals(PATH_COMMON)) {
                    if (commonDatabase == null) {
                        // Opened once and shared by every table URI under "common".
                        commonDatabase = BaseDao.openDatabase(getContext());
                    }
                    database = commonDatabase;
                    uriDatabaseMap.put(uri, database);
                } else if (paths.get(0).equals(PATH_DISKCACHE)) {
                    if (diskCacheDatabase == null) {
                        diskCacheDatabase = null;
                    }
                    database = diskCacheDatabase;
                    uriDatabaseMap.put(uri, database);
                } else if (paths.get(0).equals(PATH_GAMECACHE)) {
                    if (gameCacheDatabase == null) {
                        gameCacheDatabase = null;
                    }
                    database = gameCacheDatabase;
                    uriDatabaseMap.put(uri, database);
                } else {
                    // An unknown first segment throws "uri error", and nothing is cached for that
                    // URI.
                    throw new RuntimeException("uri error");
                }
            }
            return database;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = getDatabase(uri);
        // A null database throws "database open failed" instead of failing inside SQLiteDatabase.
        checkDatabase(database);
        return database.query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = getDatabase(uri);
        checkDatabase(database);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        long ret = database.insert(getTableName(uri), null, values);
        Uri insertUri = null;
        // Only a positive row id returns a URI. That URI is the request URI itself, not a per-row
        // URI.
        if (ret > 0) {
            insertUri = uri;
        } else {
            insertUri = null;
        }
        return insertUri;
    }

    private void checkDatabase(SQLiteDatabase database) {
        if (database == null) {
            throw new RuntimeException("database open failed");
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getDatabase(uri);
        checkDatabase(database);
        // Returns the number of deleted rows as SQLiteDatabase reports it.
        return database.delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getDatabase(uri);
        checkDatabase(database);
        // Returns the number of updated rows.
        return database.update(getTableName(uri), values, selection, selectionArgs);
    }
}
