/*
 * Schema and row model for the task_white_list table. The static members build the CREATE
 * statement and the ContentValues for a row, and each instance holds a mark bit set, a package
 * name and a title.
 */
package com.alterel.dao;

import android.content.ContentValues;

public class TaskWhiteListMetaData {

    public static final String TABLE_NAME = "task_white_list";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_PROCESS_NAME = "process_name";
    public static final String COLUMN_CHECKED = "checked";

    /**
     * Listed in the same order as the columns that createTableSql creates.
     */
    public static final String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_PROCESS_NAME,
            COLUMN_CHECKED
    };

    /**
     * 标志为，启用
     */
    public static final int MARK_ENABLED = 1;

    /**
     * 标志为，隐藏
     */
    public static final int MARK_HIDDEN = 1 << 1;

    /**
     * 标志位，锁定
     */
    public static final int MARK_LOCKED = 1 << 2;

    /**
     * No constructor here sets id, so toString shows 0 for new objects.
     */
    protected int id;

    /**
     * 4：锁定
     */
    protected int mark;

    /**
     * 进程名
     */
    protected String packageName;

    /**
     * 标题
     */
    protected String title;

    public static String createTableSql(String table) {
        StringBuffer sql = new StringBuffer();
        // The statement uses the given table name with the same four column names as the COLUMN
        // constants.
        sql.append("CREATE TABLE IF NOT EXISTS " + table).append("(").append("id INTEGER PRIMARY KEY,").append("title TEXT,").append("process_name TEXT,").append("checked INTEGER").append(")");

        return sql.toString();
    }

    public static ContentValues toContentValues(String packageName, String title, int checked) {
        ContentValues values = new ContentValues();
        // id is left out, so SQLite assigns it from the INTEGER PRIMARY KEY column; checked is
        // stored as given.
        values.put(COLUMN_TITLE, title);
        values.put(COLUMN_PROCESS_NAME, packageName);
        values.put(COLUMN_CHECKED, checked);
        return values;
    }

    public TaskWhiteListMetaData() {
        super();
    }

    public TaskWhiteListMetaData(int mark, String pkgname, String title) {
        this.mark = mark;
        this.packageName = pkgname;
        this.title = title;
    }

    public void addMark(int key, int mark) {
        // Replaces the stored mark rather than adding to it: addMark(MARK_ENABLED, MARK_LOCKED)
        // sets 5 whatever mark held before.
        this.mark = key | mark;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String pkgname) {
        this.packageName = pkgname;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMark() {
        return this.mark;
    }

    @Override
    public String toString() {
        // Prints packageName under the label pkgname.
        return "TaskWhiteListMetaData [_id=" + this.id + ", mark="
                + this.mark + ", pkgname=" + this.packageName
                + ", title=" + this.title + "]";
    }
}
