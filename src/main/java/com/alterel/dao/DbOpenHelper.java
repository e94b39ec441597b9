package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the shared DAO database. The version is the data source's count() and each DAO class the
 * data source lists creates or upgrades its own table. One helper is kept per database path.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final Map<String, DbOpenHelper> helpers = new HashMap<String, DbOpenHelper>();

    private final Context context;
    private final DataSource dataSource;

    private DbOpenHelper(Context context, DataSource dataSource, String path) {
        super(context, path, null, dataSource.count());
        this.context = context;
        this.dataSource = dataSource;
    }

    public static DbOpenHelper getHelper(Context context, DataSource dataSource, String path) {
        synchronized (helpers) {
            DbOpenHelper helper = helpers.get(path);
            if (helper == null) {
                helper = new DbOpenHelper(context.getApplicationContext(), dataSource, path);
                helpers.put(path, helper);
            }
            return helper;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List daoClasses = dataSource.getAll();
        for (Object clazz : daoClasses) {
            DatabaseCallback callback = createCallback((Class) clazz);
            if (callback != null) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        List daoClasses = dataSource.getAll();
        for (Object clazz : daoClasses) {
            DatabaseCallback callback = createCallback((Class) clazz);
            if (callback != null) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    /**
     * Every DAO listed by the data source has a constructor taking only a Context.
     */
    private DatabaseCallback createCallback(Class clazz) {
        try {
            Constructor constructor = clazz.getConstructor(Context.class);
            return (DatabaseCallback) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
