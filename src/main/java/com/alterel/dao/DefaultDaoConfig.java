/*
 * Singleton DataSource that lists six DAO classes, reports DATABASE_VERSION through count and
 * returns database file names unchanged from resolvePath.
 */
package com.alterel.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于关系型数据库的数据源.
 */
public final class DefaultDaoConfig implements DataSource {

    public static final int MAX_SIZE = 100;
    private static DefaultDaoConfig _instance = null;

    public static DefaultDaoConfig getInstance() {
        // Created on the first call.
        if (_instance == null) {
            _instance = new DefaultDaoConfig();
        }
        return _instance;
    }

    @Override
    public int count() {
        // Returns the version constant, 135, rather than the size of getAll.
        return DATABASE_VERSION;
    }

    @Override
    public List getAll() {
        // The classes come back in a fixed order, from LabelNameCacheDao through
        // AppNotifyFilterDao.
        List daoList = new ArrayList();
        Class clazz = LabelNameCacheDao.class;
        daoList.add(clazz);
        clazz = AppDetectDao.class;
        daoList.add(clazz);
        clazz = AppFilterManager.class;
        daoList.add(clazz);
        clazz = CustomAppHelper.class;
        daoList.add(clazz);
        clazz = CheckedAppDao.class;
        daoList.add(clazz);
        clazz = AppNotifyFilterDao.class;
        daoList.add(clazz);
        return daoList;
    }

    @Override
    public String resolvePath(Context ctx, String fileName) {

        // keep the database file name
        String databaseName = fileName;
        // The name is used exactly as given, so the path is whatever the caller passes.
        return databaseName;
    }

    private static final int DATABASE_VERSION = 135;

}
