package com.alterel.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.kinfoc.ReportSwitch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The report rows the program recorded in its local report store (kinfoc.db), for the tests.
 */
public final class ReportRows {

    private ReportRows() {
    }

    /**
     * Closes the report store, which a previous test's application may still hold open, so the
     * rows of this test go to this application's kinfoc.db.
     */
    public static void reset() {
        ReportSwitch.stop();
    }

    /** Writes what is queued, then returns the rows of the table in the order they were stored. */
    public static List<String> of(Context context, String table) {
        ReportSwitch.getInstance().flush();
        List<String> rows = new ArrayList<>();
        File file = context.getDatabasePath("kinfoc.db");
        if (!file.exists()) {
            return rows;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.query("reports", new String[] {"data"}, "tablename = ?", new String[] {table},
                null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(new String(c.getBlob(0), StandardCharsets.UTF_8));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
