/*
 * Keeps a list of sites in t_locker_site_list, each with a name, a URL and an integer type column
 * under an autoincrement _id. Saves and deletes go through the content provider wrapper and throw
 * IllegalAccessError outside the service process, while queryAll reads without that check. Models
 * map crosswise: the row id is read into the model's type, and the model's position is stored in
 * and read from the type column.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cover.data.SiteNavigationModel;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;

/**
 * 网址导航dao
 */
public class SiteNavigationDao extends AbstractCursorDao {
    private static final String tableName = "t_locker_site_list";
    private static final String columnId = "_id";
    private static final String columnName = "name";
    private static final String columnUrl = "url";
    private static final String columnType = "type";

    public SiteNavigationDao(Context context) {
        super(context, tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(")
                .append(columnId).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(columnName).append(" TEXT,")
                .append(columnUrl).append(" TEXT,")
                .append(columnType).append(" INTEGER")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Leaves the table unchanged on any version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Checks only for a null model; toContentValues returns null when the URL is empty. Returns
     * true when the insert row id isn't -1, and any exception is printed and reported as false.
     */
    protected synchronized boolean saveModel(final SiteNavigationModel model) {
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        if (null == model) {
            return false;
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if (null == dao) {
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
     * The name column takes the label and the type column takes the position; _id is left for
     * SQLite to assign.
     */
    private ContentValues toContentValues(final SiteNavigationModel model) {
        if (null == model || TextUtils.isEmpty(model.getSiteUrl())) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(columnUrl, model.getSiteUrl());
        values.put(columnName, model.getLabel());
        values.put(columnType, model.getPosition());
        return values;
    }

    @Override
    protected Object readRow(Cursor c) {
        return cursorToModel(c);
    }

    private String readString(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return -1 < index ? c.getString(index) : null;
    }

    private Integer readInt(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        return -1 < index ? Integer.valueOf(c.getInt(index)) : -1;
    }

    protected SiteNavigationModel cursorToModel(Cursor c) {
        SiteNavigationModel model = new SiteNavigationModel();
        // setType receives the _id value, so the model's type is the row id that deleteById
        // matches on.
        model.setType(readInt(c, columnId));
        model.setLabel(readString(c, columnName));
        model.setUrl(readString(c, columnUrl));
        // The type column comes back as the position, which mirrors what toContentValues writes.
        model.setPosition(readInt(c, columnType));
        return model;
    }

    /**
     * Here type is matched against the type column, which holds the position, and is passed as
     * text, so 2 becomes "2". Returns true only when at least one row was deleted; exceptions are
     * dropped without logging.
     */
    protected synchronized boolean deleteByTypeAndUrl(int type, String url) {
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if (null == dao) {
            return false;
        }
        try {
            ret = 0 < dao.delete(tableName, columnType + "=? and " + columnUrl + "=?", new String[]{type + "", url});
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Deletes the row whose _id equals id, returning false when none matched or on any exception.
     */
    protected synchronized boolean deleteById(int id) {
        if (!ServiceProcessChecker.isServiceProcess()) {
            throw new IllegalAccessError("NON SERVICE PROCESS CANNOT CALL THIS METHOD");
        }
        boolean ret = false;
        ContentProviderWrapper dao = getProviderDao();
        if (null == dao) {
            return false;
        }
        try {
            ret = 0 < dao.delete(tableName, columnId + "=?", new String[]{id + ""});
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Requests all four columns, _id included, so cursorToModel can fill in the id.
     */
    protected synchronized List queryAll() {
        return query(tableName, null, columnId, columnName, columnUrl, columnType);
    }

    /**
     * Returns null, not an empty list, when the provider is missing, the cursor is null or the
     * query throws a RuntimeException.
     */
    @Override
    protected List query(String tbName, String sortOrder, String... columns) {
        Cursor c = null;
        List result = null;

        ContentProviderWrapper dao = getProviderDao();
        if (null == dao) {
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
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return result;
    }
}
