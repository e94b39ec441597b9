/*
 * Stores per-package usage statistics (total open time, open count, last open time) in the
 * app_detect table and reaches them through the content provider wrapper from the base class. save
 * upserts a row keyed by package name by trying an update first and inserting only when nothing
 * matched. The readers either query one package or load the whole table into a map keyed by
 * package name. Each failure is reported through AppInitializer.recordError(0) and turned into a
 * -1, null or 0 result, so callers never see an exception from this class.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.alterel.model.AppInfo;
import com.ixvatra.security.AppInitializer;

import java.util.Map;

public class AppDetectDao extends TableDao {

    public static final String TABLE_NAME = "app_detect";
    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_TOTAL_OPEN_TIME = "total_open_time";
    public static final String COLUMN_TOTAL_OPEN_COUNT = "total_open_count";
    public static final String COLUMN_LAST_OPEN_TIME = "last_open_time";

    public AppDetectDao(Context context, String tableName) {
        super(context, tableName);
    }

    public AppDetectDao(Context context) {
        super(context, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package_name has no unique constraint, so one row per package holds only because save
        // updates before it inserts.
        String sql = "CREATE TABLE IF NOT EXISTS app_detect (id integer primary key autoincrement, package_name string, total_open_time long, total_open_count int, last_open_time long)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table before recreating it, so all stored usage statistics
        // are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS app_detect");
        onCreate(db);
    }

    /**
     * A non-zero update result is returned as it is, a fresh insert returns the insert result, and
     * any exception returns -1. For example, a second save for the same package updates its row
     * and returns the update result, while the first save falls through to insert.
     */
    public long save(AppInfo appInfo) {
        long id = -1;
        ContentProviderWrapper providerDao = getProviderDao();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PACKAGE_NAME, appInfo.getPackageName());
            values.put(COLUMN_LAST_OPEN_TIME, appInfo.getLastOpenTime());
            values.put(COLUMN_TOTAL_OPEN_COUNT, appInfo.getTotalOpenCount());
            values.put(COLUMN_TOTAL_OPEN_TIME, appInfo.getTotalOpenTime());
            id = providerDao.update(TABLE_NAME, values, COLUMN_PACKAGE_NAME + " = ?", new String[]{appInfo.getPackageName()});
            // An update result of 0 means no row carried this package name yet, so the same values
            // are inserted as a new row.
            if (id == 0) {
                id = providerDao.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e){
            AppInitializer.recordError(0);
            id = -1;
        }
        return id;
    }

    /**
     * Only total open time and open count are projected, so the returned AppInfo has no package
     * name or last open time set. If several rows match, each one overwrites appInfo and the last
     * row wins. The method returns null both when no row matches and when the query fails.
     */
    public AppInfo getAppInfo(String pkgName) {
        AppInfo appInfo = null;
        Cursor c = null;
        ContentProviderWrapper providerDao = getProviderDao();
        try {
            c = providerDao.query(TABLE_NAME, new String[]{COLUMN_TOTAL_OPEN_TIME, COLUMN_TOTAL_OPEN_COUNT},
                    COLUMN_PACKAGE_NAME + " = ?", new String[]{pkgName}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long totalOpenTime = c.getLong(0);
                    int totalOpenCount = c.getInt(1);
                    appInfo = new AppInfo();
                    appInfo.setTotalOpenCount(totalOpenCount);
                    appInfo.setTotalOpenTime(totalOpenTime);
                } while (c.moveToNext());
            }
        } catch (Exception e){
            AppInitializer.recordError(0);
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return appInfo;
    }

    /**
     * Returns the first matching row's value, and 0 when nothing matches or the query fails, so an
     * unknown package looks the same as a stored 0.
     */
    public long getLastOpenTime(String pkgName) {
        ContentProviderWrapper providerDao = getProviderDao();
        Cursor c = null;
        try {
            c = providerDao.query(TABLE_NAME, new String[]{COLUMN_LAST_OPEN_TIME},
                    COLUMN_PACKAGE_NAME + " = ?", new String[]{pkgName}, null, null, null);
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            }
        } catch (Exception e){
            AppInitializer.recordError(0);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * Builds an ArrayMap keyed by package name, so a later row with a duplicate package replaces
     * an earlier one. An empty table gives an empty map, while an exception gives null.
     */
    public Map getAllAppInfos() {
        ContentProviderWrapper providerDao = getProviderDao();
        Map infoList = new ArrayMap();
        Cursor c = null;
        try {
            c = providerDao.query(TABLE_NAME, new String[]{COLUMN_PACKAGE_NAME,
                            COLUMN_TOTAL_OPEN_TIME,
                            COLUMN_TOTAL_OPEN_COUNT,
                            COLUMN_LAST_OPEN_TIME},
                    null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    // Columns are looked up by name rather than by position, so reordering the
                    // projection array does not break the reads.
                    String pkgName = c.getString(c.getColumnIndex(COLUMN_PACKAGE_NAME));
                    long totalOpenTime = c.getLong(c.getColumnIndex(COLUMN_TOTAL_OPEN_TIME));
                    int totalOpenCount = c.getInt(c.getColumnIndex(COLUMN_TOTAL_OPEN_COUNT));
                    long lastOpenTime = c.getLong(c.getColumnIndex(COLUMN_LAST_OPEN_TIME));
                    AppInfo appInfo = new AppInfo();
                    appInfo.setPackageName(pkgName);
                    appInfo.setTotalOpenTime(totalOpenTime);
                    appInfo.setTotalOpenCount(totalOpenCount);
                    appInfo.setLastOpenTime(lastOpenTime);
                    infoList.put(pkgName, appInfo);
                } while (c.moveToNext());
            }
        } catch (Exception e){
            AppInitializer.recordError(0);
            return null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return infoList;
    }

    public long getTotalOpenTime(String pkgName) {
        return 0;
    }
}
