/*
 * Caches app label names per package name, with an update time, in labelname_cache, reached
 * through the content provider wrapper. cursorToModel maps the current row to a LabelNameModel and
 * feeds both readRow and the query override behind getAll. Rows can be deleted all at once, by id
 * or by package name. upsert updates by id and inserts when nothing changed, while insertIfAbsent
 * inserts only when no row has the model's package name.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.func.cache.LabelNameModel;

import java.util.List;

public class LabelNameCacheDao extends AbstractCursorDao{

    /**
     * The table and column names are public so that schema, selections and projections share the
     * same strings.
     */
    public static final String tableName = "labelname_cache";
    
    public static final String columnId = "id";
    
    public static final String columnPkgName = "pkgname";
    
    public static final String columnLabelName = "labelname";

    public static final String columnUpdateTime = "updatetime";

    public LabelNameCacheDao(final Context context) {
        super(context, tableName);
    }

    /**
     * Hands row mapping to cursorToModel so that rows read by readAll come back as LabelNameModel
     * objects.
     */
    @Override
    protected Object readRow(Cursor cursor) {
        return cursorToModel(cursor);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }
    
    public void createTable(SQLiteDatabase db) {
        StringBuffer createTableSql = new StringBuffer();
        // id is an integer primary key autoincrement, so the database assigns it whenever an
        // insert leaves it out, as toContentValues does.
        createTableSql.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
        .append(" (").append(columnId).append(" integer primary key autoincrement,")
        .append(" ").append(columnPkgName).append(" string,")
        .append(" ").append(columnLabelName).append(" string,")
        .append(" ").append(columnUpdateTime).append(" long").append(")");
        final String sql = createTableSql.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades only create the table when it is missing, so cached rows survive.
        createTable(db);
    }
    
    protected LabelNameModel cursorToModel(Cursor cursor) {
        LabelNameModel lnm = null;
        // The cursor is not moved here, so the caller must already have it on the row to read; an
        // empty cursor yields null.
        if(null != cursor && cursor.getCount() > 0) {
            lnm = new LabelNameModel();
            
            int index = -1;
            index = cursor.getColumnIndex(LabelNameCacheDao.columnPkgName);
            if(index > -1) {
                lnm.pkgName = cursor.getString(index);
            }
            
            index = cursor.getColumnIndex(LabelNameCacheDao.columnId);
            if(index > -1) {
                lnm.id = cursor.getInt(index);
            }
            
            index = cursor.getColumnIndex(LabelNameCacheDao.columnLabelName);
            if(index > -1) {
                lnm.labelName = cursor.getString(index);
            }

            index = cursor.getColumnIndex(LabelNameCacheDao.columnUpdateTime);
            if(index > -1) {
                lnm.updateTime = cursor.getLong(index);
            }
        }
        return lnm;
    }
    
    /**
     * Lists every cached row with the highest id first, or null when the read fails.
     */
    public List getAll() {
        String cols[] = { LabelNameCacheDao.columnId, LabelNameCacheDao.columnPkgName, LabelNameCacheDao.columnLabelName, LabelNameCacheDao.columnUpdateTime};

        return this.query(LabelNameCacheDao.tableName, LabelNameCacheDao.columnId + " DESC", cols);
    }

    /**
     * Returns null when there is no wrapper, the cursor is null or the query throws; exceptions
     * are printed, not rethrown, and the cursor is closed in the finally block.
     */
    @Override
    protected List query(String tableName, String orderBy, String... cols) {
        List list = null;
        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        if(null == contentProviderWrapper) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = contentProviderWrapper.query(tableName, cols, null, null, null, null, orderBy);
            if (cursor != null) {
                list = readAll(cursor);
            } else {
                // The finally block still runs after this return, but with a null cursor there is
                // nothing to close.
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != cursor) {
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
        return list;
    }
    
    public boolean deleteAll() {
        boolean ret = false;

        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        if(null == contentProviderWrapper) {
            return ret;
        }
        try {
            // A null where clause deletes every row; the result is true only if something was
            // removed, so an already empty table gives false.
            int result = contentProviderWrapper.delete(LabelNameCacheDao.tableName, null, null);
            if(result > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    
    public boolean deleteById(long id) {
        boolean ret = false;

        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        if(null == contentProviderWrapper) {
            return ret;
        }
        String strWhere = LabelNameCacheDao.columnId + "=?";
        try {
            // Exceptions are swallowed, so a failed delete and a missing id both return false.
            int result = contentProviderWrapper.delete(LabelNameCacheDao.tableName, strWhere, new String[] { "" + id });
            if(result > 0) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }

    public boolean deleteByPkgName(String pkgName) {
        boolean ret = false;

        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        if(null == contentProviderWrapper) {
            return ret;
        }
        String strWhere = LabelNameCacheDao.columnPkgName + "=?";
        try {
            // Concatenation turns a null pkgName into the literal "null", which only matches rows
            // holding that text.
            int result = contentProviderWrapper.delete(LabelNameCacheDao.tableName, strWhere, new String[] { "" + pkgName });
            if(result > 0) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }
    
    /**
     * The result mixes two meanings: a row count when the update hits, for example 1 for an
     * existing id 7, or the new row id when it falls through to insert; -1 on failure.
     */
    public long upsert(LabelNameModel model) {
        long ret = -1;

        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        // The wrapper is not null-checked; a null wrapper or null model throws inside the try and
        // the catch turns that into -1.
        try {
            ContentValues values = new ContentValues();
            values.put(LabelNameCacheDao.columnPkgName, model.pkgName);
            values.put(LabelNameCacheDao.columnId, model.id);
            values.put(LabelNameCacheDao.columnLabelName, model.labelName);
            values.put(LabelNameCacheDao.columnUpdateTime, model.updateTime);
            
            ret = contentProviderWrapper.update(LabelNameCacheDao.tableName, values, columnId + " = ?", new String[] {"" + model.id});
            
            if(ret == 0) {
                // Dropping the id lets autoincrement assign a fresh key instead of reusing
                // model.id from the missed update.
                values.remove(LabelNameCacheDao.columnId);
                ret = contentProviderWrapper.insert(LabelNameCacheDao.tableName, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }
    
    public boolean insertIfAbsent(LabelNameModel model) {
        boolean ret = false;
        // A model lacking a label or package name is rejected without touching the database.
        if(null == model || null == model.labelName || null == model.pkgName) {
            return ret;
        }

        Cursor cursor = null;
        ContentProviderWrapper contentProviderWrapper = getProviderDao();
        if(null == contentProviderWrapper) {
            return ret;
        }

        try {
            // Existence is judged by package name alone, so an existing row keeps its old label
            // and the call returns false even when the labels differ.
            cursor = contentProviderWrapper.query(LabelNameCacheDao.tableName, new String[] { LabelNameCacheDao.columnId},LabelNameCacheDao.columnPkgName + "=?", new String[]{""+model.pkgName }, null, null, null);
            if(cursor == null ||cursor.getCount() == 0) {
                ret = -1 != contentProviderWrapper.insert(LabelNameCacheDao.tableName, null, toContentValues(model));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != cursor) {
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

    public ContentValues toContentValues(LabelNameModel model) {
        // id is left out so that autoincrement assigns it; the model must be non-null, which
        // insertIfAbsent checks before calling this.
        ContentValues values = new ContentValues();
        values.put(LabelNameCacheDao.columnPkgName, model.pkgName);
        values.put(LabelNameCacheDao.columnLabelName, model.labelName);
        values.put(LabelNameCacheDao.columnUpdateTime, model.updateTime);
        return values;
    }
}
