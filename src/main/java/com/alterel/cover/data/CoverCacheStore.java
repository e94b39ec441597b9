/*
 * Saves the list of CoverAppModel entries to the caches table and reads it back, as a single
 * shared store reached through getInstance. A successful open must come before save or loadAll,
 * because both use the database field that open sets. open and close are reference-counted: the
 * database and helper are released only when the count returns to 0. save writes the whole list in
 * one transaction using REPLACE INTO, keyed by the unique package index. loadAll rebuilds the
 * models in ascending _id order.
 */
package com.alterel.cover.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoverCacheStore {
    private static final int DB_VERSION = 4;
    public static final String DB_NAME = "covercache.db";
    /**
     * These table and column names are shared with the CREATE TABLE in CoverCacheDbHelper.
     * Renaming one changes the schema that existing databases were built with.
     */
    public static final String TABLE_CACHES = "caches";
    
    public static final String COL_PKG_NAME = "pkgname";
    public static final String COL_PKG_TYPE = "pkgtype";
    public static final String COL_INTENT = "intent";
    public static final String COL_FIRST_TIME = "firsttime";
    public static final String COL_UPDATE_TIME = "updatetime";    
    public static final String COL_MAIL_COUNT = "mailcount";
    public static final String COL_CALL_COUNT = "callcount";
    public static final String COL_SMS_COUNT = "smscount";
    public static final String COL_LAUNCH_COUNT = "launchcount";
    public static final String COL_WEIGHT = "weight";
    
    private static CoverCacheStore instance = null;
    
    /**
     * Lazily creates the single store. It has no context or database until open is called.
     */
    public synchronized static CoverCacheStore getInstance(){
        if(null == instance){
            instance = new CoverCacheStore();
        }
        return instance;
    }
    
    /**
     * Counts the successful opens not yet matched by a close. Only open and close change it, and
     * only while holding lock.
     */
    private int openCount = 0;    
    private Object lock = new Object();
    private SQLiteDatabase database = null;
    private CoverCacheDbHelper dbHelper = null;
    
    /**
     * Ten placeholders in the listed column order, and save binds indices 1 to 10 in the same
     * order. REPLACE deletes any row with the same pkgname and inserts a new row, so a re-saved
     * package gets a new _id and moves to the end of loadAll's order.
     */
    private static String SQL_REPLACE_CACHE = "replace into " + TABLE_CACHES
        + "("
        + COL_PKG_NAME
        + ", " + COL_PKG_TYPE
        + ", " + COL_INTENT
        + ", " + COL_FIRST_TIME
        + ", " + COL_UPDATE_TIME
        + ", " + COL_MAIL_COUNT
        + ", " + COL_CALL_COUNT
        + ", " + COL_SMS_COUNT 
        + ", " + COL_LAUNCH_COUNT
        + ", " + COL_WEIGHT
        + ") values(" + "?,?,?,?,?,?,?,?,?,?" + ")";
    
    /**
     * Only the first successful call keeps the helper; later calls just increase the count.
     * Returns false, without counting, when getWritableDatabase yields null or the recreate
     * attempt throws; the helper is then dropped, so the next call tries again.
     */
    public synchronized boolean open(Context ctx) {
        // The context is used only in this block: to build the helper and, on failure, to delete
        // the database file.
        if (dbHelper == null) {
            dbHelper = new CoverCacheDbHelper(ctx);
            try {
                database = dbHelper.getWritableDatabase();
                if (database == null)
                    return false;
            } catch (SQLiteException e) {
                // Recreate the database if it cannot be opened.
                try {
                    // Deleting the file discards every cached row. The same helper then reopens,
                    // and onCreate builds a fresh table.
                    ctx.deleteDatabase(DB_NAME);
                    database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return false;
                    }
                } catch (SQLException se) {
                    dbHelper = null;
                    return false;
                } catch (Exception ne) {
                    dbHelper = null;
                    return false;
                }
            }
        }
        // Only a successful open reaches this point, so the failure paths above never add to the
        // count.
        synchronized (lock) {
            openCount++;
        }
        return true;
    }
    
    /**
     * Each call undoes one open. Only the call that brings the count to exactly 0 closes the
     * database and the helper and nulls both, so the next open builds a new helper. Errors while
     * closing are ignored.
     */
    public synchronized void close() {
        synchronized (lock) {
            openCount--;
            if (openCount != 0) {
                return;
            }
        }
        
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            
        }
        
        // The helper is closed after the database it opened.
        try {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * Writes every model in applist inside one transaction. Returns true only when all rows
     * execute and the transaction is marked successful, and an empty list commits nothing and
     * returns true. Any exception stops the loop, prints the stack trace and returns false.
     * endTransaction without success then rolls back every row written so far, so the table is
     * left as it was.
     */
    public synchronized boolean save(List applist) {
        SQLiteStatement sqlBuilder = null;
        try {
            // If compiling fails, no transaction has begun yet, so the method returns false at
            // once.
            sqlBuilder = database.compileStatement(SQL_REPLACE_CACHE);
        } catch (Exception ex) {
            return false;
        }
        
        // Records whether beginTransaction ran, so finally ends only a transaction that was
        // actually started.
        boolean transacted = false;
        try {
            database.beginTransaction();
            transacted = true;
            for (Iterator it = applist.iterator(); it.hasNext(); ) {
                // Elements must be CoverAppModel. Any other type throws ClassCastException, which
                // the catch turns into a false result.
                CoverAppModel data = (CoverAppModel)it.next();
                sqlBuilder.bindString(1, data.getPackageName());
                sqlBuilder.bindLong(2, data.getType());
                Intent intent = data.getIntent();
                // A model without an intent is stored as an empty string, and loadAll passes
                // whatever is stored to setIntentFromUri.
                sqlBuilder.bindString(3, intent != null ? intent.toURI() : "");
                
                sqlBuilder.bindLong(4, data.getCreateTime());
                // The LRU time is stored in the updatetime column, and loadAll reads that column
                // back into setLruTime.
                sqlBuilder.bindLong(5, data.getLruTime());
                // The mail, call and SMS count columns are written as 0 for every row.
                sqlBuilder.bindLong(6, 0);
                sqlBuilder.bindLong(7, 0);
                sqlBuilder.bindLong(8, 0);
                // The usage count is stored in the launchcount column.
                sqlBuilder.bindLong(9, data.getUsageCount());
                sqlBuilder.bindLong(10, data.getWeight());
                sqlBuilder.execute();
            }
            
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (transacted) {
                database.endTransaction();
            }
            // The compiled statement is closed on both the success path and the failure path.
            sqlBuilder.close();
        }
        return true;
    }
    
    /**
     * Returns models in ascending _id order. Returns null when the database is not open, when the
     * query gives no cursor, or when the table has no rows. Each column is looked up by name, and
     * a field is set only when its column is present.
     */
    public synchronized List loadAll(){
        List ret = null;
        StringBuffer querysql = new StringBuffer()
        .append("select ")
        .append(COL_PKG_NAME + ", ")
        .append(COL_PKG_TYPE + ", ")        
        .append(COL_INTENT + ", ")
        .append(COL_FIRST_TIME + ", ")
        .append(COL_UPDATE_TIME + ", ")
        .append(COL_MAIL_COUNT + ", ")
        .append(COL_CALL_COUNT + ", ")
        .append(COL_SMS_COUNT + ", ")
        .append(COL_LAUNCH_COUNT + ", ")
        .append(COL_WEIGHT)
        .append(" from " + TABLE_CACHES  + " order by _id");
        
        List list = new ArrayList();
        if(database != null){
            // Values are read by column name below, so the order of the select list does not
            // matter.
            Cursor cursor = database.rawQuery(querysql.toString(), null);
            if(cursor != null){              
                try{
                    // The list is returned only from inside this branch, after at least one row.
                    // The finally block still closes the cursor on that return.
                    if(cursor.moveToFirst()){
                        do{
                            CoverAppModel data = new CoverAppModel();
                            int index = cursor.getColumnIndex(COL_PKG_NAME);
                            if(index > -1){
                                data.setPackageName(cursor.getString(index));
                            }
                            index = cursor.getColumnIndex(COL_FIRST_TIME);
                            if(index > -1){
                                data.setCreateTime(cursor.getLong(index));
                            }
                            index = cursor.getColumnIndex(COL_UPDATE_TIME);
                            if(index > -1){
                                // updatetime maps back to the LRU time, matching save's binding at
                                // index 5.
                                data.setLruTime(cursor.getLong(index));
                            }
                            index = cursor.getColumnIndex(COL_INTENT);
                            if(index > -1){
                                data.setIntentFromUri(cursor.getString(index));
                            }
                            index = cursor.getColumnIndex(COL_LAUNCH_COUNT);
                            if(index > -1){
                                // launchcount maps back to the usage count, matching save's
                                // binding at index 9.
                                data.setUsageCount(cursor.getInt(index));
                            }
                            index = cursor.getColumnIndex(COL_WEIGHT);
                            if(index > -1){
                                data.setWeight(cursor.getInt(index));
                            }
                           
                            // The type is read after the other fields, and its value decides
                            // whether the three count columns are looked at.
                            index = cursor.getColumnIndex(COL_PKG_TYPE);
                            if(index > -1){                             
                                int type = cursor.getInt(index);
                                data.setType(type);
                                
                                if(type == CoverAppModel.TYPE_CRITICAL){
                                    int mailCount = 0;
                                    index = cursor.getColumnIndex(COL_MAIL_COUNT);
                                    if(index > -1){
                                        mailCount = cursor.getInt(index);
                                        if(mailCount > 0){
                                        }
                                    }
                                    int missedCallCount = 0;
                                    index = cursor.getColumnIndex(COL_CALL_COUNT);
                                    if(index > -1){
                                        missedCallCount = cursor.getInt(index);
                                        if(missedCallCount > 0){
                                        }
                                    }
                                    int newSmsCount = 0;
                                    index = cursor.getColumnIndex(COL_SMS_COUNT);
                                    if(index > -1){
                                        newSmsCount = cursor.getInt(index);
                                        if(newSmsCount > 0){
                                        }
                                    }
                                }
                            }
                            
                            
                            list.add(data);
                        } while (cursor.moveToNext());
                        return list;
                    }
                    
                } finally{
                    if(!cursor.isClosed()){
                        cursor.close();
                    }
                }                
            }
        }
        return ret;
    }
    
}
