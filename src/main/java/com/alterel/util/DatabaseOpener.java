/*
 * Opens a SQLite database at a path, first read-only without localized collators. If that fails,
 * it records the failure in preferences and retries with default flags, which means read-write. It
 * returns null if both attempts fail.
 */
package com.alterel.util;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

public class DatabaseOpener {
	public static SQLiteDatabase openDatabase(String dbPath) {
		SQLiteDatabase db = null;
		try {
			try {
				db = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (SQLException e) {
			}

			if (db == null) {
				PrefsManager.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setDatabaseOpenFailed(true);
				final int flags = 0;
				db = SQLiteDatabase.openDatabase(dbPath, null, flags);
			}
		} catch (Exception e) {}
		return db;
	}
}
