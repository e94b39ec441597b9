/*
 * Stores typed package entries in t_locker_custom_app. Each row holds a package name, an integer
 * type and an integer in the indexOf column, read back as the key, type and value of an
 * AppUpdateItem. Writes go through the content provider wrapper and throw IllegalAccessError
 * outside the service process, while queryByType reads without that check and without the lock.
 * The table declares no key, so nothing in the schema stops duplicate rows, and each delete
 * removes every row that matches.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cover.data.AppUpdateItem;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;

public class CustomAppDao extends AbstractCursorDao{
    private static final String tableName = "t_locker_custom_app";
    private static final String columnPackageName = "packageName";
    private static final String columnType = "type";
    private static final String columnIndexOf = "indexOf";


    public CustomAppDao(Context context) {
        super(context, tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append(columnPackageName).append(" TEXT,")
                .append(columnType).append(" INTEGER,")
                .append(columnIndexOf).append(" INTEGER")
                .append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only creates the table when it is missing; existing rows and columns stay as they are.
        onCreate(db);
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

    /**
     * The indexOf column becomes the item's value and packageName becomes its key.
     */
    protected AppUpdateItem cursorToModel(Cursor cursor){
        AppUpdateItem item = new AppUpdateItem();
        item.setType(readInt(cursor,columnType));
        item.setValue(readInt(cursor, columnIndexOf));
        item.setKey(readString(cursor,columnPackageName));

        return item;
    }

    @Override
    protected Object readRow(Cursor c) {
        return cursorToModel(c);
    }

    /**
     * Returns null when the item is null or its key is empty; otherwise the type and value are
     * written as the item holds them.
     */
    private ContentValues toContentValues(AppUpdateItem item){
        if(null == item || TextUtils.isEmpty(item.getKey())){
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(columnPackageName,item.getKey());
        values.put(columnIndexOf,item.getValue());
        values.put(columnType,item.getType());
        return values;
    }

    /**
     * Throws outside the service process before anything else. Returns true when the insert row id
     * isn't -1, and any exception is printed and reported as false.
     */
    protected synchronized boolean saveModel(AppUpdateItem item){
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return ret;
        }
        try {
            ret = -1L != dao.insert(tableName, null, toContentValues(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected synchronized boolean deleteByTypeAndPackage(int type, String pkg) {
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return false;
        }
        try {
            // The type is passed as text, so type 1 becomes "1". SQLite's INTEGER affinity on the
            // column turns it back into a number for the comparison, so it matches a stored 1.
            ret = 0 < dao.delete(tableName, columnType + "=? and " + columnPackageName + "=?",
                    new String[]{type + "", pkg});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Works like deleteByTypeAndPackage but matches on the stored value instead of the package.
     */
    protected synchronized boolean deleteByTypeAndIndex(int type,int value) {
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return false;
        }
        try {
            // Both arguments are turned into text the same way; a value of 3 is passed as "3".
            ret = 0 < dao.delete(tableName, columnType + "=? and " + columnIndexOf + "=?",
                    new String[]{type + "", value + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns every row of one type, or null when the provider is missing, the cursor is null or a
     * RuntimeException is thrown. It is not synchronized, unlike the write methods.
     */
    protected List queryByType(int type){
        Cursor c = null;
        List result = null;

        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return null;
        }
        try {
            c = dao.query(tableName, new String[]{columnPackageName,columnType,columnIndexOf},columnType + "=?", new String[]{type + ""}, null, null, null);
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

    @Override
    protected List query(String tbName, String sortOrder, String... columns) {
        return null;
    }
}
