/*
 * Keeps game search keywords in the GameSearchHistory table, ordered by an autoincrement id. save
 * deletes any earlier row with the same keyword before inserting it, so a repeated search moves to
 * the top instead of being stored twice. getHistory returns all keywords newest first through
 * query, readAll and readRow. Deletes report whether at least one row went away, and failures are
 * printed or ignored and become false or null.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class GameSearchHistoryDao extends AbstractCursorDao{
	public static final String TABLE_NAME = "GameSearchHistory";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_SEARCH_KEY = "searchkey";
	
	public GameSearchHistoryDao(Context context) {
		super(context, TABLE_NAME);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}
	
	public void createTable(SQLiteDatabase db){
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
		.append(COLUMN_ID).append(" integer primary key autoincrement, ")
		.append(COLUMN_SEARCH_KEY).append(" string")
		.append(")");
		db.execSQL(sb.toString());
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade only creates the table if it is missing, so saved history survives a version
		// change.
		createTable(db);
	}


	@Override
	protected String readRow(Cursor cursor) {
		String inf = null;
		if (null != cursor && cursor.getCount() > 0) {
			int idx = cursor.getColumnIndex(COLUMN_SEARCH_KEY);
			if (idx > -1) {
				inf = cursor.getString(idx);
			}
		}
		return inf;
	}
	
	public List getHistory() {
		// Autoincrement ids only grow, so sorting by id descending lists the most recent search
		// first.
		return query(TABLE_NAME, COLUMN_ID + " DESC", COLUMN_ID, COLUMN_SEARCH_KEY);
	}
	
	@Override
	protected List query(String tableName, String orderBy, String... selectColumn) {
		List<String> inffs = null;
		ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao != null) {
            Cursor cursor = null;
            try {
                cursor = providerDao.query(tableName, selectColumn, null, null, null,
                        null, orderBy);
                inffs = null != cursor ? readAll(cursor) : null;
            } catch (Exception e) {
            	e.printStackTrace();
            	inffs = null;
            } finally {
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
        return inffs;
	}
	
	public boolean clear() {
		boolean bRet = false;
		ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao != null) {
			try {
				// Passing no selection deletes every row. An already empty table deletes 0 rows
				// and returns false.
				int cnt = providerDao.delete(TABLE_NAME, null, null);
				if (cnt > 0) {
				    bRet = true;
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}

        }
        return bRet;
	}
	
	public boolean deleteById(long itemId) {
        boolean bRet = false;
        ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao != null) {
            try {
                // The id is bound as a string argument, and an exception leaves the result false
                // without being logged.
                int cnt = providerDao.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{""+itemId});
                if (cnt > 0) {
                    bRet = true;
                }
            } catch (Exception e) {
            }

        }
        return bRet;
    }
	
	public boolean deleteByKey(String key) {
        boolean bRet = false;
        ContentProviderWrapper providerDao = getProviderDao();
        if (providerDao != null) {
            try {
                int cnt = providerDao.delete(TABLE_NAME, COLUMN_SEARCH_KEY + "=?", new String[]{key});
                if (cnt > 0) {
                    bRet = true;
                }
            } catch (Exception e) {
            }

        }
        return bRet;
    }
	
	/**
     * 保存一个游戏搜索记录
     * @param key
     */
    public boolean save(String key) {
        boolean isSuc = false;
        // A null or empty keyword returns false without touching the table.
        if (!TextUtils.isEmpty(key)) {
            ContentProviderWrapper providerDao = getProviderDao();
            if (providerDao != null) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_SEARCH_KEY, key);
                // For example, with "a" saved at id 1 and "b" at id 2, history reads [b, a].
                // Saving "a" again removes id 1 and inserts it at id 3, so history then reads [a,
                // b].
                deleteByKey(key);
                // Unlike the deletes, this insert is not inside a try block, so an exception from
                // it reaches the caller.
                long insert = providerDao.insert(TABLE_NAME, null, values);
                if (-1 != insert) {
                    isSuc = true;
                }
            }
        }

        return isSuc;
    }
}
