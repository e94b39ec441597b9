/*
 * Keeps a white list of processes in the CacheWhiteList table, with title, process name and a
 * checked value, and maps AppProcess objects to rows and back. exists works as an insert-if-absent
 * keyed by process name. Its failures go to handleError, and failures while closing the cursor are
 * only printed.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.process.AppProcess;

public class CacheWhiteListDao extends TableDao<AppProcess> {

	private static final String TABLE_NAME = "CacheWhiteList";
	

	public CacheWhiteListDao(Context context) {
		super(context, TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public void createTable(SQLiteDatabase db) {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append("(").append("id INTEGER AUTO_INCREMENT PRIMARY KEY,")
				.append("title TEXT,").append("process_name TEXT,")
				.append("checked INTEGER").append(")");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only runs CREATE TABLE IF NOT EXISTS, so existing rows and columns survive a
		// version change unchanged.
		createTable(db);
	}

	// Inserts the process if it is not stored yet; returns true only when a new row was inserted
	@Override
	public boolean exists(AppProcess appProcess) {
		boolean isSuc = false;
		if (appProcess != null) {
			Cursor cursor = null;
			ContentProviderWrapper providerDao = getProviderDao();
			if (providerDao != null) {
				try {
					cursor = providerDao.query(TABLE_NAME, new String[] {
							"id",
							"process_name", 
							"title",
							"checked" },
							"process_name=?",
							 new String[] {
							appProcess.getPackageName() + "" }, 
							null, null, "id"
									+ " DESC");
					// A null cursor is treated the same as no match, so the process is inserted.
					if (cursor == null || cursor.getCount() == 0) {
						long insert = providerDao.insert(
								TABLE_NAME,
								null, 
								toContentValues(appProcess));
						// An insert result of -1 marks failure, so isSuc stays false and a process
						// that was already stored also gives false.
						if (-1 != insert) {
							isSuc = true;
						}
					}
				} catch (Exception e) {
					handleError(e);
				} finally {
					// Close failures, including Errors, are printed and swallowed so they cannot
					// replace the method's result.
					if (cursor != null) {
						try {
							cursor.close();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return isSuc;
	}

	@Override
	public ContentValues toContentValues(AppProcess processItem) {
		ContentValues cvs = new ContentValues();
		cvs.put("process_name", processItem.getPackageName());
		cvs.put("title", processItem.getDisplayName());
		// The checked column stores AppProcess.index as an integer rather than a boolean.
		cvs.put("checked", processItem.index);
		return cvs;
	}


	@Override
	protected AppProcess readItem(Cursor cursor) {
		AppProcess item = null;
		if (null != cursor && cursor.getCount() > 0) {
			item = new AppProcess();
			int idx;
			if ((idx = cursor.getColumnIndex("id")) > -1) {
				item.setUid((long) cursor.getInt(idx));
			}
			if ((idx = cursor.getColumnIndex("process_name")) > -1) {
				item.setPackageName(cursor.getString(idx));
			}
			if ((idx = cursor.getColumnIndex("title")) > -1) {
				item.setLabel(cursor.getString(idx));
			}
			if ((idx = cursor.getColumnIndex("checked")) > -1) {
				item.index = cursor.getInt(idx);
			}
		}
		return item;
	}

}
