/*
 * Base for DAOs that share the SQLite file alterel_process_list.db. It resolves that file's path,
 * opens the database through DbOpenHelper with the default config after
 * ServiceProcessChecker.check(), and lazily builds one ContentProviderWrapper per instance for the
 * fixed common provider URI. Subclasses read and write their tables through getProviderDao.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

public abstract class BaseDao implements DatabaseCallback {

	private String dbPath = null;

	private Context appContext = null;

	private ContentProviderWrapper providerDao = null;

	public BaseDao(Context context, String dbName) {
		appContext = context.getApplicationContext();
		dbPath = resolveDbPath(context, "alterel_process_list.db");
	}

	// On API 17+ a relative database name is placed under the app's databases directory
	private static String resolveDbPath(Context context, String dbName) {
		if (null != context && !TextUtils.isEmpty(dbName) && DisplayUtils.getSdkVersion() >= 17) {
			if (!dbName.startsWith(File.separator)) {
				if (null != context.getFilesDir()) {
					// The databases directory is derived from the files directory by text
					// replacement, for example /data/data/pkg/files becomes
					// /data/data/pkg/databases. The replacement hits every occurrence of "files"
					// in the path, and the normalized directory is then prefixed to the name.
					dbName = UpdateConfig.normalizeDbPath(context.getFilesDir().getAbsolutePath().replace("files", "databases")) + dbName;
				}
			}
		}
		return dbName;
	}

	@Override
	public void handleError(Exception e) {
		// Rethrows every error as an unchecked RuntimeException, so a subclass catch block that
		// routes through here still lets the exception propagate.
		throw new RuntimeException(e);
	}

	/**
	 * Opens the same database file as getDatabase without needing a DAO instance, resolving the
	 * path from the given context each time.
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		ServiceProcessChecker.check();
		String path = BaseDao.resolveDbPath(context, "alterel_process_list.db");
		return DbOpenHelper.getHelper(context, DefaultDaoConfig.getInstance(), path).getWritableDatabase();
	}

	public SQLiteDatabase getDatabase() {
		ServiceProcessChecker.check();
		return DbOpenHelper.getHelper(appContext, DefaultDaoConfig.getInstance(), dbPath).getWritableDatabase();
	}

	/**
	 * Synchronized so that threads racing on the first call still share a single wrapper per DAO.
	 */
	public synchronized ContentProviderWrapper getProviderDao() {
		if (providerDao == null) {
			providerDao = new ContentProviderWrapper(appContext, Uri.parse("content://com.alterel.provider.locker.database/common"));
		}
		return providerDao;
	}
}
