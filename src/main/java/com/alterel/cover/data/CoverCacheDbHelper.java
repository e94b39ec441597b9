/*
 * Opens the SQLite cache database used by CoverCacheStore at schema version 4. It creates the
 * caches table, one row per package, plus a unique index on the package name. Index creation runs
 * after the table is created and again on each getWritableDatabase call. A per-instance flag
 * guards it, so the index SQL executes at most once per helper. getInstance shares one helper, but
 * the constructor is public and can build others.
 */
package com.alterel.cover.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;

public class CoverCacheDbHelper extends SQLiteOpenHelper {
    /**
     * The flag is set before the SQL runs, so the index statement is attempted at most once per
     * helper, even if it throws.
     */
    private boolean indexCreated = false;
    private static CoverCacheDbHelper instance = null;

    /**
     * Lazily builds the shared helper. The method is synchronized, so concurrent first calls
     * cannot create two helpers.
     */
    public static synchronized CoverCacheDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CoverCacheDbHelper(context);
        }
        return instance;
    }

    public CoverCacheDbHelper(Context context) {
        super(context, CoverCacheStore.DB_NAME, null, 4);
    }

    private void createIndex(SQLiteDatabase db) {
        if (true != indexCreated) {
            indexCreated = true;
            // The index is unique on PKGNAME, so CoverCacheStore's REPLACE INTO overwrites the
            // existing row for a package instead of adding a second one.
            String sql = "CREATE UNIQUE INDEX if not exists pkgnameIndex on " + CoverCacheStore.TABLE_CACHES
                    + "(PKGNAME);";
            db.execSQL(sql);
        }
    }

    private void createIndexInTransaction(SQLiteDatabase db) {
        // Any Exception or Error is swallowed. setTransactionSuccessful is then skipped, so
        // endTransaction in finally rolls the index creation back.
        try {
            db.beginTransaction();
            createIndex(db);
            db.setTransactionSuccessful();
        } catch (Exception | Error impossible) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // Every count column defaults to 0. LONG is not a SQLite type keyword, but it gives the
        // column numeric affinity, so the time values are stored as integers.
        sql.append("CREATE TABLE ").append(CoverCacheStore.TABLE_CACHES).append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(CoverCacheStore.COL_PKG_NAME + " TEXT,")
                .append(CoverCacheStore.COL_PKG_TYPE + " INTEGER  DEFAULT (0),")
                .append(CoverCacheStore.COL_INTENT + " TEXT," )
                .append(CoverCacheStore.COL_FIRST_TIME + " LONG     DEFAULT (0),")
                .append(CoverCacheStore.COL_UPDATE_TIME + " LONG     DEFAULT (0),")
                .append(CoverCacheStore.COL_MAIL_COUNT + " INTEGER  DEFAULT (0),")
                .append(CoverCacheStore.COL_CALL_COUNT + " INTEGER  DEFAULT (0),")
                .append(CoverCacheStore.COL_SMS_COUNT + " INTEGER  DEFAULT (0),")
                .append(CoverCacheStore.COL_LAUNCH_COUNT + " INTEGER  DEFAULT (0),")
                .append(CoverCacheStore.COL_WEIGHT + " INTEGER  DEFAULT (0)")
                .append(")");

        db.execSQL(sql.toString());
        createIndexInTransaction(db);        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade from version 3 or lower drops the table, losing every cached row, and
        // rebuilds it empty through onCreate.
        if(oldVersion <= 3){
            String sql = "DROP TABLE IF EXISTS " + CoverCacheStore.TABLE_CACHES; 
            db.execSQL(sql);
            
            onCreate(db);
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Returns null when opening throws SQLiteDiskIOException, so callers must check for null.
        // Other SQLiteExceptions propagate to the caller, and CoverCacheStore.open catches them.
        SQLiteDatabase db = null;
        try {
            db = super.getWritableDatabase();
            createIndexInTransaction(db);
        } catch (SQLiteDiskIOException e) {
        }
        return db;
    }
}
