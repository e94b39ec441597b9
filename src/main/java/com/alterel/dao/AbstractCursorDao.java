/*
 * Base DAO that turns Cursor rows into a list. Subclasses provide query and readRow, and readRows
 * walks the cursor from its first row, keeping each non-null result.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCursorDao extends BaseDao {

	public AbstractCursorDao(Context ctx, String databaseName) {
		super(ctx, databaseName);
	}

	protected abstract Object readRow(Cursor cursor);
	
	protected abstract List query(String tablename, String orderBy, String... projection);
	
	/**
	 * @param cursor Cursor
	 * @return 返回从 Cursor 中读取的列表
	 */
	protected List readAll(Cursor cursor) {
		return readRows(cursor, cursor.getCount());
	}

	protected List readRows(Cursor cursor, int rows) {
		List result = new ArrayList();
		cursor.moveToFirst();
		// Stops at the end of the cursor or after the given number of rows, whichever comes first;
		// an empty cursor yields an empty list, and rows that readRow skips as null still count
		// toward the limit.
		for (int i = 0; !cursor.isAfterLast() && i < rows; i++) {
			Object task = readRow(cursor);
			if (task != null) {
				result.add(task);
			}
			// This loop moves the cursor itself, so readRow must read only the current row.
			cursor.moveToNext();
		}
		return result;
	}
}
