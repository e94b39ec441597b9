/*
 * Stores lock records in t_junk_locked, where each record is found either by its file path or by
 * its numeric id. findItem, updateItem and deleteItem share one key rule: a non-empty path selects
 * by filepath, otherwise the id is used. Records go into rows through toContentValues and come
 * back through cursorToItem, and the query override reads every row through readAll. All access
 * goes through the content provider wrapper from getProviderDao, and the CRUD methods are
 * protected so that a subclass decides when each is called.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.model.LockedItem;

import java.util.List;

/**
 * Table: t_junk_locked
 * Description: major三方结合的Junk锁定表
 */
public class JunkLockedDao extends AbstractCursorDao {
    private Context context;
    /**
     * The table and column names are public so that the schema, selections and projections all
     * refer to the same strings.
     */
    public static final String tableName = "t_junk_locked";
    public static final String columnId = "id";
    public static final String columnType = "type";
    public static final String columnFilePath = "filepath";
    public static final String columnStatus = "status";

    public JunkLockedDao(final Context context) {
        super(context, tableName);
        this.context = context;
    }

    @Override
    protected Object readRow(Cursor cursor) {
        return cursorToItem(cursor);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer createTableSb = new StringBuffer();
        // id is a plain INTEGER with no key constraint, so the table itself allows duplicate ids
        // and duplicate paths; uniqueness depends on how rows are written.
        createTableSb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append(columnId).append(" INTEGER,")
                .append(columnType).append(" INTEGER,")
                .append(columnFilePath).append(" TEXT,")
                .append(columnStatus).append(" INTEGER")
                .append(")");

        db.execSQL(createTableSb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the create statement uses IF NOT EXISTS, an upgrade leaves an existing table and
        // its rows untouched.
        onCreate(db);
    }

    /* Dataase CRUD Operations */
    protected final LockedItem findItem(int lockedId, String filePath) {
        LockedItem ret = null;
        Cursor cursor = null;

        // The path takes priority over the id, so findItem(5, "/sdcard/a") selects filepath =
        // "/sdcard/a" and ignores 5, while findItem(5, "") selects id = 5.
        String strWhere = "";
        String filters[] = null;
        if (!TextUtils.isEmpty(filePath)) {
            strWhere = columnFilePath + "=?";
            filters = new String[]{"" + filePath};
        } else {
            strWhere = columnId + "=?";
            filters = new String[]{"" + lockedId};
        }

        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        // A missing wrapper gives null, the same result as when no row is found.
        if (contentProviderWrapper == null) {
            return ret;
        }
        try {
            cursor = contentProviderWrapper.query(tableName, new String[]{columnId, columnType, columnFilePath, columnStatus},
                    strWhere, filters, null, null, null);
            // Only the first matching row is mapped; with no orderBy the choice among duplicates
            // is left to the database.
            ret = cursorToItem(cursor);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failed query also returns null.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                    cursor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }

        return ret;

    }

    protected boolean updateItem(LockedItem item) {
        boolean ret = false;
        if (item != null) {
            // The key starts out as id and is replaced by filepath whenever the item has a
            // non-empty path, which matches the rule used by findItem and deleteItem.
            String primarykey = columnId + "=?";
            String[] valuesPrimaryKey;
            if (!TextUtils.isEmpty(item.getFilePath())) {
                primarykey = columnFilePath + "=?";
                valuesPrimaryKey = new String[]{"" + item.getFilePath()};
            } else {
                valuesPrimaryKey = new String[]{"" + item.getId()};
            }

            // This wrapper is not null-checked, so a null wrapper makes the update call throw, and
            // the catch below turns that into false.
            ContentProviderWrapper contentProviderWrapper = getProviderDao();

            try {
                // True only when at least one row was changed; no matching row gives false.
                ret = contentProviderWrapper.update(tableName, toContentValues(item), primarykey, valuesPrimaryKey) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    protected boolean deleteItem(int lockedId, String filePath) {
        boolean ret = false;

        // Same path-over-id key rule as findItem, so a delete removes every row sharing that path
        // or id.
        String strWhere = "";
        String filters[] = null;
        if (!TextUtils.isEmpty(filePath)) {
            strWhere = columnFilePath + "=?";
            filters = new String[]{"" + filePath};
        } else {
            strWhere = columnId + "=?";
            filters = new String[]{"" + lockedId};
        }

        ContentProviderWrapper contentProviderWrapper = getProviderDao();

        // The delete is not wrapped in try, so exceptions from the wrapper reach the caller; a
        // null wrapper gives false.
        return contentProviderWrapper != null && contentProviderWrapper.delete(tableName, strWhere,
                filters) > 0;
    }

    protected boolean insertItem(LockedItem item) {
        boolean ret = false;
        ContentProviderWrapper contentProviderWrapper = null;

        if (null != item) {
            contentProviderWrapper = getProviderDao();
            // The wrapper reports a failed insert as -1; a null item or a missing wrapper also
            // gives false.
            if (contentProviderWrapper != null && -1 != contentProviderWrapper.insert(tableName, null, toContentValues(item))) {
                ret = true;
            }
        }

        return ret;
    }

    /* CursorRow <-> BaseModel*/
    protected ContentValues toContentValues(LockedItem item) {
        ContentValues contentValues = null;
        // A null item yields null values rather than an empty set.
        if (null == item) {
            return contentValues;
        }
        contentValues = new ContentValues();
        // All four columns are written, so the item's id and path are both stored whichever of
        // them acts as the key.
        contentValues.put(columnId, item.getId());
        contentValues.put(columnType, item.getType());
        contentValues.put(columnFilePath, item.getFilePath());
        contentValues.put(columnStatus, item.getStatus());
        return contentValues;
    }

    protected LockedItem cursorToItem(Cursor cursor) {
        LockedItem item = null;
        // moveToNext brings a freshly queried cursor from before the first row onto it, so only
        // the first row is mapped and an empty cursor yields null.
        if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext()) {
            // The type passed to the constructor is overwritten when the projection includes the
            // type column.
            item = new LockedItem(0);
            int index = -1;
            index = cursor.getColumnIndex(columnId);
            if (index > -1) {
                item.setId(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(columnType);
            if (index > -1) {
                item.setType(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(columnStatus);
            if (index > -1) {
                item.setStatus(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(columnFilePath);
            if (index > -1) {
                item.setFilePath(cursor.getString(index));
            }
        }
        return item;
    }

    /**
     * Returns null when there is no wrapper, the cursor is null or the query throws a
     * RuntimeException; otherwise it returns every row through readAll, and the cursor is closed
     * in the finally block.
     */
    @Override
    protected List query(String tableName, String orderBy, String... cols) {
        List ja = null;
        Cursor cursor = null;
        ContentProviderWrapper contentProviderWrapper = getProviderDao();

        if (contentProviderWrapper != null) {
            try {
                cursor = contentProviderWrapper.query(tableName, cols, null, null, null, null, orderBy);
                if (cursor != null) {
                    ja = readAll(cursor);
                } else {
                    ja = null;
                }
            } catch (RuntimeException e) {
                ja = null;
            } finally {
                if (null != cursor) {
                    try {
                        cursor.close();
                        cursor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
        return ja;
    }
}
