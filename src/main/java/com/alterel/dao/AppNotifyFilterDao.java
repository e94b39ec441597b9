/*
 * Keeps an opened flag for each app package in t_locker_app_notify_filter_list, keyed by package
 * name. Saves and single lookups go straight to the SQLiteDatabase from the base class, while
 * deletes and full listings go through the content provider wrapper. Saves and deletes throw
 * IllegalAccessError outside the service process; reads make no such check. Each row becomes an
 * AppNotifyFilterModel holding the package and the flag.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cover.data.AppNotifyFilterModel;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;

public class AppNotifyFilterDao extends AbstractCursorDao{
    private static final String tableName = "t_locker_app_notify_filter_list";
    private static final String columnPkg ="pkg";
    private static final String columnOpened = "opened";

    public AppNotifyFilterDao(Context context) {
        super(context, tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append(columnPkg).append(" TEXT PRIMARY KEY,")
                .append(columnOpened).append(" INTEGER").append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Changes no schema between versions; IF NOT EXISTS in onCreate only creates the table
        // when it is missing.
        onCreate(db);
    }

    private void migrateLegacy(SQLiteDatabase db) {
    }

    private String readString(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return -1 < index ? c.getString(index) : null;
    }

    private Integer readInt(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        // A missing column gives -1 rather than null.
        return -1 < index ? Integer.valueOf(c.getInt(index)) : -1;
    }

    protected AppNotifyFilterModel cursorToModel(Cursor c){
        AppNotifyFilterModel model = new AppNotifyFilterModel();
        model.setPackageName(readString(c,columnPkg));
        // Any nonzero value counts as opened, so the -1 that readInt returns for a missing column
        // reads as true, and a stored 0 reads as false.
        model.setOpened(readInt(c,columnOpened) != 0);
        return model;
    }

    @Override
    protected Object readRow(Cursor c) {
        return cursorToModel(c);
    }

    private ContentValues toContentValues(final AppNotifyFilterModel model) {
        if(null == model || TextUtils.isEmpty(model.getPackageName())){
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(columnPkg, model.getPackageName());
        // The flag is stored as 1 or 0, which matches the nonzero test in cursorToModel.
        values.put(columnOpened, model.isOpened() ? 1 : 0);
        return values;
    }

    /**
     * Uses replace, and pkg is the primary key, so a second save for the same package overwrites
     * the first row instead of adding one. Returns true when the row id isn't -1, and false on a
     * missing database or any exception.
     */
    public synchronized boolean saveModel(final AppNotifyFilterModel model){
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        if(null == model || TextUtils.isEmpty(model.getPackageName())){
            return false;
        }
        boolean ret = false;
        SQLiteDatabase db = getDatabase();
        if(null == db){
            return false;
        }
        try {
            ret = -1L != db.replace(tableName, null, toContentValues(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A null projection selects every column of the row matching pkg, and the primary key allows
     * at most one such row. A RuntimeException is swallowed and gives null.
     */
    protected synchronized AppNotifyFilterModel queryModel(String pkg) {
        AppNotifyFilterModel model = null;
        Cursor c = null;

        SQLiteDatabase db = getDatabase();
        if(null == db){
            return null;
        }

        try {
            c = db.query(tableName,null,columnPkg + "=?", new String[]{pkg}, null, null, null);
            // the cursor starts before the first row
            model = null != c && c.moveToFirst() ? cursorToModel(c) : null;
        } catch (RuntimeException e) {
        } finally {
            if (null != c) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error error){
                    error.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Returns true only when a row was deleted. An empty package, a missing provider or any
     * exception gives false without logging.
     */
    protected synchronized boolean deleteByPkg(String pkg){
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        if(TextUtils.isEmpty(pkg)){
            return false;
        }
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return false;
        }

        boolean ret = false;
        try {
            ret = 0 < dao.delete(tableName, columnPkg + "=?", new String[]{pkg});
        } catch (Exception e) {
        }
        return ret;
    }

    protected synchronized List queryAll() {
        // Calls query with no column names, so the varargs array it receives is empty rather than
        // null.
        return query(tableName, null);
    }

    /**
     * Public entry to queryAll, which takes the object lock because it is synchronized.
     */
    public List getAll() {
        return queryAll();
    }

    /**
     * Returns null, not an empty list, when the provider is missing, the cursor is null or the
     * query throws a RuntimeException.
     */
    @Override
    protected List query(String tbName, String sortOrder, String... columns) {
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return null;
        }

        Cursor c = null;
        List result = null;

        try {
            c = dao.query(tbName, columns, null, null, null, null, sortOrder);
            result = null == c ? null : this.readAll(c);
        } catch (RuntimeException e) {
        } finally {
            if (null != c) {
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }catch (Error error){
                    error.printStackTrace();
                }
            }
        }
        return result;
    }
}
