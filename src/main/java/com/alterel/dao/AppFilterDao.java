/*
 * Stores one filter setting per app package in the t_locker_filter_list table, reached through the
 * content provider wrapper from the base class. Writes and deletes throw IllegalAccessError unless
 * they run in the service process, while reads have no such check. Each row is read back as an
 * AppFileterModel holding only the package and the filter value. The table declares no key, so a
 * caller that wants one row per package must delete before saving, as AppFilterManager does.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cover.data.AppFileterModel;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;

public class AppFilterDao extends AbstractCursorDao {
    private static final String tableName = "t_locker_filter_list";
    private static final String columnPackageName = "packageName";
    private static final String columnFilterName = "filterName";
    private static final String columnNotificationName = "notificationName";
    private static final String columnReminderName ="reminderName";


    public AppFilterDao(Context context) {
        super(context, tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
        .append(columnPackageName).append(" TEXT,")
        .append(columnFilterName).append(" INTEGER,")
        .append(columnNotificationName).append(" INTEGER,")
        .append(columnReminderName).append(" INTEGER")
        .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Adds the filter, reminder and notification columns as INTEGER with no default, so rows that
     * already exist read them as NULL.
     */
    private void addMissingColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "+columnFilterName+" INTEGER;");
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "+columnReminderName+" INTEGER;");
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "+columnNotificationName+" INTEGER;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a database upgrading from exactly version 130 gets the columns added. For every
        // version it then runs onCreate, whose IF NOT EXISTS leaves an existing table unchanged
        // and creates the table only when it is absent.
        if (oldVersion == 130) {
            addMissingColumns(db);
        }
        onCreate(db);
    }

    private String readString(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        // getColumnIndex returns -1 for a column the cursor doesn't contain, and that case gives
        // null here instead of an exception.
        return -1 < index ? c.getString(index) : null;
    }

    private Integer readInt(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        // A missing column gives -1 rather than null, so a caller can't tell it from a stored -1.
        return -1 < index ? Integer.valueOf(c.getInt(index)) : -1;
    }

    /**
     * Maps only the package and filter columns; the notification and reminder columns are not read
     * into the model, even though queryModel selects them.
     */
    protected AppFileterModel cursorToModel(Cursor c){
        AppFileterModel model = new AppFileterModel();
        model.setPackageName(readString(c,columnPackageName));
        model.setFilterValue(readInt(c,columnFilterName));
        return model;
    }

    @Override
    protected Object readRow(Cursor c) {
        return cursorToModel(c);
    }

    /**
     * Returns null for a null model or an empty package. The notification and reminder columns are
     * always written as 1, whatever the model holds, and only the filter column takes a value from
     * the model.
     */
    private ContentValues toContentValues(final AppFileterModel model) {
        if(null == model || TextUtils.isEmpty(model.getPackageName())){
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(columnPackageName, model.getPackageName());
        values.put(columnNotificationName, 1);
        values.put(columnReminderName, 1);
        values.put(columnFilterName, model.getFilterValue());
        return values;
    }

    /**
     * Inserts a new row and returns true when the returned row id isn't -1, the value SQLite
     * inserts use for failure. Any exception is printed and reported as false. Because it always
     * inserts, saving one package twice leaves two rows unless the caller deletes first.
     */
    protected synchronized boolean saveModel(final AppFileterModel model){
        // The process check runs before the null check, so even a null model throws outside the
        // service process.
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        if(null == model || TextUtils.isEmpty(model.getPackageName())){
            return false;
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return false;
        }
        try {
            ret = -1L != dao.insert(tableName, null, toContentValues(model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the first row whose package equals pkg. It gives null when nothing matches, the
     * provider is missing or the query throws a RuntimeException. No process check is made, so any
     * process may read.
     */
    protected synchronized AppFileterModel queryModel(String pkg) {
        AppFileterModel model = null;
        Cursor c = null;

        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return null;
        }

        try {
            c = dao.query(tableName,new String[]{columnPackageName,columnFilterName,columnReminderName,columnNotificationName},columnPackageName + "=?", new String[]{pkg}, null, null, null);
            model =null != c && c.moveToFirst() ? cursorToModel(c) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Close is guarded against both Exception and Error, so a failing close can't replace
            // the model already read.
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
     * Deletes every row for pkg and returns true only when at least one row went. An empty name, a
     * missing provider or any exception gives false, and the exception is dropped without logging.
     */
    protected synchronized boolean deletePackage(String pkg){
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        if(TextUtils.isEmpty(pkg)){
            return false;
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return false;
        }
        try {
            ret = 0 < dao.delete(tableName, columnPackageName + "=?", new String[]{pkg});
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Passes the four column names as the projection with no sort order, so the rows come back in
     * whatever order the query gives.
     */
    protected synchronized List queryAll() {
        return query(tableName, null,columnPackageName,columnFilterName,columnReminderName,columnNotificationName);
    }

    /**
     * Returns null, not an empty list, when the provider is missing, the cursor is null or a
     * RuntimeException is thrown, so callers must check for null.
     */
    @Override
    protected List query(String tbName, String sortOrder, String... columns) {
        Cursor c = null;
        List result = null;

        ContentProviderWrapper dao = getProviderDao();
        if(null == dao){
            return null;
        }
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
