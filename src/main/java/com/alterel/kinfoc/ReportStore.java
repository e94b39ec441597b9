package com.alterel.kinfoc;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.kinfoc.floatingwindow.ReportCallback;
import com.ixvatra.security.MoSecurityApplication;

/**
 * The local record of infoc reports: the database "kinfoc.db" in the app's data, one row per
 * report or packed batch. Uploading the rows to the infoc server is not part of this app's code.
 */
public class ReportStore {

    static final String DATABASE_NAME = "kinfoc.db";
    static final String TABLE_REPORTS = "reports";
    private static final int DATABASE_VERSION = 1;

    private static Helper helper = null;

    /**
     * One helper for the application; a host that creates the application anew (a test runner)
     * gets one for the new application.
     */
    private static synchronized Helper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (helper == null || helper.context != appContext) {
            helper = new Helper(appContext);
        }
        return helper;
    }

    /**
     * Closes the database; the next save opens it again.
     */
    static synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /**
     * Stores the record under the project (the reporting product or protocol), sets its id and
     * then runs the callback, if any. Returns false when the record has no table or data or the
     * database cannot be written.
     */
    public boolean save(ReportRecord record, String project, ReportCallback callback) {
        if (record == null || record.getTableName() == null || record.getData() == null) {
            return false;
        }
        Context context = MoSecurityApplication.getInstance();
        if (context == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("project", project);
        values.put("tablename", record.getTableName());
        values.put("data", record.getData());
        values.put("sync", record.isSync() ? 1 : 0);
        values.put("delay", record.getDelay());
        values.put("time", record.getTime());
        long id;
        try {
            SQLiteDatabase db = getHelper(context).getWritableDatabase();
            id = db.insert(TABLE_REPORTS, null, values);
        } catch (SQLiteException e) {
            return false;
        } catch (IllegalStateException e) {
            // The store was closed by ReportSwitch.stop during the insert.
            return false;
        }
        if (id < 0) {
            return false;
        }
        record.setId((int) id);
        if (callback != null) {
            callback.run();
        }
        return true;
    }

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_REPORTS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "project TEXT, "
                    + "tablename TEXT NOT NULL, "
                    + "data BLOB NOT NULL, "
                    + "sync INTEGER, "
                    + "delay INTEGER, "
                    + "time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORTS);
            onCreate(db);
        }
    }
}
