/*
 * Keeps push messages and per-action version strings in a local SQLite database with two tables.
 * One table is keyed by package name and holds each message's channel, action value, version and
 * raw JSON; the other maps an integer action to a version string. A single lazily built instance
 * is reached through getInstance. Each data method holds the static LOCK, opens the database, does
 * its work and closes the database in finally, so calls from several threads run one at a time.
 * Exceptions are swallowed, and callers see false, -1 or null instead.
 */
package com.ixvatra.security.update.push.channel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.push.model.PushKeys;
import com.ixvatra.security.update.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDbHelper extends SQLiteOpenHelper{
    
    private static final String DB_NAME = "cm_push_message_db_2.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for a database already on the
     * device.
     */
    private static final int DB_VERSION = 1;
    
    private static final String TABLE_PUSH_MSG = "push_msg_table";
    private static final String COLUMN_PUSH_ID = "push_id";
    private static final String COLUMN_PUSH_CHANNEL = "push_channel";
    private static final String COLUMN_PUSH_ACTION = "push_action";
    private static final String COLUMN_PUSH_VERSION = "push_version";
    private static final String COLUMN_PUSH_CONTENT = "push_content";
    
    private static final String TABLE_COMMON_ACTION = "common_action_table";
    private static final String COLUMN_COMMON_ACTION = "common_action";
    private static final String COLUMN_COMMON_ACTION_VERSION = "common_action_version";
    
    /**
     * Static and shared by every data method, so only one database operation runs at a time across
     * threads.
     */
    private static Object LOCK = new Object();
    
    private static PushMessageDbHelper sInstance = null;
    /**
     * The helper is built on the first call from the application singleton's context; later calls
     * return the same object.
     */
    public static PushMessageDbHelper getInstance() {
        if (null == sInstance) {
            sInstance = new PushMessageDbHelper(MoSecurityApplication.getInstance());
        }
        return sInstance;
    }
    
    private PushMessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    
    private PushMessageDbHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // push_id is filled with the message's package name by saveMessage, so the table holds at
        // most one row per package.
        db.execSQL("CREATE TABLE " + TABLE_PUSH_MSG + "(" + 
        COLUMN_PUSH_ID + " TEXT primary key, " + 
        COLUMN_PUSH_CHANNEL + " TEXT, " + 
        COLUMN_PUSH_ACTION + " INTEGER, " + 
        COLUMN_PUSH_VERSION + " TEXT, " + 
        COLUMN_PUSH_CONTENT + " TEXT" + ");");
        
        // The integer action is the key, so there is at most one version string per action.
        db.execSQL("CREATE TABLE " + TABLE_COMMON_ACTION + "(" + 
        COLUMN_COMMON_ACTION + " INTEGER primary key, " + 
        COLUMN_COMMON_ACTION_VERSION + " TEXT" + ");");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PushLogger.getInstance().logInfo("PushMessageDbHelper -- onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        onCreate(db);
    }
    
    public boolean saveMessage(String channel, PushMessage msg) {
        synchronized (LOCK) {
            boolean result = false;
            SQLiteDatabase db = null;
            try {
                // A write needs a message, its action type, and non-empty package name, channel
                // and pushVersion field; if any is missing nothing is written.
                if (null != msg && null != msg.getActionType() && !TextUtils.isEmpty(msg.getPackageName()) && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(msg.getField(PushKeys.pushVersion))) {
                    db = getWritableDatabase();
                    if (null != db) {
                        // Removes the message already stored for this channel and action pair, so
                        // each pair keeps only the newest message.
                        db.delete(TABLE_PUSH_MSG, COLUMN_PUSH_CHANNEL + "=? AND " + COLUMN_PUSH_ACTION + "=?", new String[] { channel , String.valueOf(msg.getActionType().getValue()) });
                        
                        // If the package name is already stored under another channel or action,
                        // that row is replaced by this one.
                        db.execSQL("insert or replace into " + TABLE_PUSH_MSG + "(" + COLUMN_PUSH_ID + ", " + COLUMN_PUSH_CHANNEL + ", " + 
                                COLUMN_PUSH_ACTION + ", " + 
                                COLUMN_PUSH_VERSION + ", " + 
                                COLUMN_PUSH_CONTENT + ") values(?,?,?,?,?)", 
                                new Object[] {msg.getPackageName(), channel, msg.getActionType().getValue(), msg.getField(PushKeys.pushVersion), msg.getRawJson()});
                    }
                }
                // only an exception reports failure; invalid input or a missing database does not
                result = true;
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
            return result;
        }
    }
    
    /**
     * Returns null for an empty channel, an unavailable database or any exception. Otherwise it
     * returns a list, possibly empty, of that channel's messages sorted by the version column as
     * text, so "10" comes before "9".
     */
    public List getMessages(String channel) {
        synchronized (LOCK) {
            if (TextUtils.isEmpty(channel)) {
                return null;
            }
            List list = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getReadableDatabase();
                if (null == db) {
                    return null;
                }
                cursor = db.query(TABLE_PUSH_MSG, new String[] { COLUMN_PUSH_CONTENT }, COLUMN_PUSH_CHANNEL + " = ?", new String[] { channel }, null, null, COLUMN_PUSH_VERSION);
                if (null != cursor) {
                    list = new ArrayList();
                    while (cursor.moveToNext()) {
                        // The stored content is read as bytes and turned back into a string with
                        // the platform default charset; null or empty content is skipped.
                        byte[] blobContent = cursor.getBlob(0);
                        if (null != blobContent && blobContent.length > 0) {
                            String jsonContent = new String(blobContent);
                            PushMessage msg = new PushMessage();
                            msg.parse(jsonContent);
                            // A row whose JSON parses without a message type is left out of the
                            // list.
                            if (null != msg.getMessageType()) {
                                list.add(msg);
                            }
                        }
                    }
                }
                
            } catch (Exception e) {
                list = null;
            } finally {
                if (null != db) {
                    db.close();
                }
                
                if (null != cursor) {
                    cursor.close();
                }
            }
            return list;
        }
    }
    
    /**
     * Returns the number of rows deleted, or -1 when the database is unavailable or an exception
     * occurs.
     */
    public int deleteMessage(int messageId) {
        synchronized (LOCK) {
            int rows = -1;
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (null != db) {
                    rows = db.delete(TABLE_PUSH_MSG, COLUMN_PUSH_ID + "=" + String.valueOf(messageId), null);
                }
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
            return rows;
        }
    }
    
    /**
     * Returns false for an empty channel; otherwise true unless an exception occurs, even when no
     * rows matched.
     */
    public boolean deleteMessagesByChannel(String channel) {
        synchronized (LOCK) {
            boolean result = false;
            if (TextUtils.isEmpty(channel)) {
                return result;
            }
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (null != db) {
                    db.delete(TABLE_PUSH_MSG, COLUMN_PUSH_CHANNEL + "=?", new String[] { channel });
                }
                result = true;
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
            return result;
        }
    }
    
    /**
     * Works as an upsert: update first, then insert only if nothing was updated. For example,
     * saveCommonAction(3, "1.2") on an empty table updates 0 rows and inserts (3, "1.2"); a later
     * call with "1.3" updates that row. Returns false for an empty version, an unavailable
     * database or an exception.
     */
    public boolean saveCommonAction(int action, String version) {
        synchronized (LOCK) {
            boolean result = false;
            if (TextUtils.isEmpty(version)) {
                return result;
            }
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (null != db) {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(COLUMN_COMMON_ACTION, action);
                    updateValues.put(COLUMN_COMMON_ACTION_VERSION, version);
                    int updateResult = db.update(TABLE_COMMON_ACTION, updateValues, COLUMN_COMMON_ACTION + "=?", new String[] { String.valueOf(action) });
                    if (0 == updateResult) {
                        db.execSQL("insert into " + TABLE_COMMON_ACTION + "(" + 
                                COLUMN_COMMON_ACTION + ", " + 
                                COLUMN_COMMON_ACTION_VERSION + ") values(?,?)", 
                                new Object[] { String.valueOf(action), version });
                    }
                    result = true;
                }
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
            return result;
        }
    }
    
    /**
     * Returns the version string of the first row for this action, or null when there is none or
     * the query fails.
     */
    public String getCommonActionVersion(int action) {
        synchronized (LOCK) {
            String result = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = getWritableDatabase();
                if (null == db) {
                    return null;
                }
                cursor = db.query(TABLE_COMMON_ACTION, new String[] { COLUMN_COMMON_ACTION_VERSION }, COLUMN_COMMON_ACTION + "=?", 
                        new String[] { String.valueOf(action) }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(0);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
                if (null != cursor) {
                    cursor.close();
                }
            }
            return result;
        }
    }
    
    /**
     * Returns true once the delete has run, whether or not a row matched.
     */
    public boolean deleteCommonAction(int action) {
        synchronized (LOCK) {
            boolean result = false;
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                if (null != db) {
                    db.delete(TABLE_COMMON_ACTION, COLUMN_COMMON_ACTION + "=?", new String[] { String.valueOf(action) });
                    result = true;
                }
            } catch (Exception e) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }
            return result;
        }
    }
    
    
}
