/*
 * TableDao for the UnusedUnchecked table, whose four columns match the task white list layout: id,
 * title, process name and checked. onCreate and onUpgrade both run the same CREATE TABLE IF NOT
 * EXISTS, so an upgrade leaves an existing table and its rows unchanged.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class UnusedUncheckedDao extends TableDao {

    private final static String TABLE_NAME = "UnusedUnchecked";

    public UnusedUncheckedDao(Context context) {
        // The table name is passed to TableDao together with the context.
        super(context, TABLE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME)
                .append("(")
                // 主键
                .append("id INTEGER AUTO_INCREMENT PRIMARY KEY,")

                // 标题
                .append("title TEXT,")

                // 进程名
                .append("process_name TEXT,")

                // checked
                .append("checked INTEGER").append(")");

        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }
}
