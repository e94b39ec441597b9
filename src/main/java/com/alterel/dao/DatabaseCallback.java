package com.alterel.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库创建回调接口.
 */
public interface DatabaseCallback {

    /**
     * @param db 数据库对象
     */
    void onCreate(SQLiteDatabase db);

    /**
     * @param db         要升级的数据库对象
     * @param oldVersion 数据库当前版本
     * @param newVersion 数据库要升级到的版本
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * @param e 数据库操作中捕获的异常
     */
    void handleError(Exception e);
}
