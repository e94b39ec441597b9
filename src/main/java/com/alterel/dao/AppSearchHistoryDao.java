/*
 * Stores app search keys in the AppSearchHistory table through the provider wrapper from BaseDao.
 * Reads return keys newest first. insertKey removes any earlier copy of a key before inserting it
 * again, so each key appears once, at the top. Provider failures are caught and reported as null
 * or false rather than thrown.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class AppSearchHistoryDao extends AbstractCursorDao {

	public final static String TABLE_NAME = "AppSearchHistory";

	/** 主键 */
	public final static String COLUMN_ID = "id";

	/** 最近搜索APP名 */
	public final static String COLUMN_SEARCH_KEY = "searchkey";

	public AppSearchHistoryDao(Context context) {
		// The table name is also passed as the database-name argument.
		super(context, TABLE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	public void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME);
		sql.append(" (");
		sql.append(COLUMN_ID + " integer primary key autoincrement, ");
		sql.append(COLUMN_SEARCH_KEY + " string");
		sql.append(")");

		db.execSQL(sql.toString());
	}

	@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only re-runs CREATE TABLE IF NOT EXISTS, so an existing table is kept unchanged on
			// upgrade.
			createTable(db);
	}
	
	protected String readSearchKey(Cursor cursor) {
		// Returns null for an empty cursor or a missing searchkey column, and readRows then drops
		// that row.
		if (cursor != null && cursor.getCount() > 0) {
			int index = cursor.getColumnIndex(COLUMN_SEARCH_KEY);
			if (index > -1) {
				return cursor.getString(index);
			}
		}
		return null;
	}
	
	public List<String> getAllSearchHistory() {
		// Ordering by id DESC puts the most recently inserted keys first, because the
		// autoincrement id grows with each insert.
		return query(TABLE_NAME, COLUMN_ID + " DESC", COLUMN_ID, COLUMN_SEARCH_KEY);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<String> query(String tablename, String orderBy, String... projection) {
		Cursor c = null;
		List<String> result = null;
		ContentProviderWrapper db = super.getProviderDao();
		if (db == null) {
			// Returns null rather than an empty list when no provider is available or the cursor
			// is null.
			return result;
		}
		try {
			// The seven-argument wrapper query accepts this call because groupBy and having are
			// null.
			c = db.query(tablename, projection, null, null, null, null, orderBy);
			if (null != c) {
				result = (List<String>)readAll(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error err) {
					err.printStackTrace();
				}
			}
		}
		return result;
	}
	
	@Override
	protected String readRow(Cursor cursor) {
		return readSearchKey(cursor);
	}
	
	/**
	 * 删除所有搜索历史
	 * @return boolean
	 */
	public boolean hasHistory() {
		ContentProviderWrapper db = super.getProviderDao();
		if (db == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			// Deletes every row and returns true only when at least one row was removed; the
			// wrapper's -1 on failure also gives false.
			isSuccess = db.delete(TABLE_NAME, null, null) > 0 ? true : false;
		} catch (Exception e){
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * 删除一条搜索历史
	 * @param id 删除一条记录
	 * @return boolean
	 */
	public boolean deleteById(long id) {
		ContentProviderWrapper db = super.getProviderDao();
		if (db == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			// The id is passed to the placeholder as a string argument.
			isSuccess = db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{id + ""}) > 0 ? true : false;
		} catch (Exception e) {
			
		}
		
		return isSuccess;
	}
	
	public boolean deleteByKey(String key) {
		ContentProviderWrapper db = super.getProviderDao();
		if (db == null) {
			return false;
		}
		boolean isSuccess = false;
		try {
			isSuccess = db.delete(TABLE_NAME, COLUMN_SEARCH_KEY + "=?", new String[]{key}) > 0 ? true : false;
		} catch (Exception e) {
			
		}
		
		return isSuccess;
	}
	
	public boolean insertKey(String key) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		ContentProviderWrapper db = super.getProviderDao();
		if (db == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_SEARCH_KEY, key);
		// Removing existing rows first means that searching the same key twice leaves one row with
		// the newer id.
		deleteByKey(key);
		long id = db.insert(TABLE_NAME, null, cv);
		// The wrapper returns -1 on failure and 1 on success.
		return(-1 == id ? false : true);
	}
}
