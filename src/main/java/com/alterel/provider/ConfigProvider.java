/*
 * A cross-process key/value store over PrefsManager. The static put* and get* helpers pack a type
 * code, a key and a value into ContentValues and send them through the app's ContentResolver to
 * this provider. update runs write, which stores the value. insert runs read, which encodes the
 * stored value as the last path segment of the returned URI. The getters cut that segment off at
 * URI_PREFIX_LENGTH and parse it back. Each provider call runs between
 * ServiceProcessChecker.beginServing and endServing, and the first helper call in a process runs
 * initProviderClient.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.alterel.settings2.PrefsManager;
import com.alterel.util.TraceTimer;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;

public class ConfigProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.alterel.provider.locker.config");
    private static final int URI_PREFIX_LENGTH = CONTENT_URI.toString().length() + 1;
    private static String KEY_TYPE = "type";
    private static String KEY_NAME = "key";
    private static String KEY_VALUE = "value";

    /**
     * These type codes are shared by the static helpers and read/write. With any other code, read
     * answers CONTENT_URI plus "/" and an empty segment, and write stores nothing but still
     * returns 1.
     */
    private static final int TYPE_BOOLEAN = 1;
    private static final int TYPE_INT = 2;
    private static final int TYPE_LONG = 3;
    private static final int TYPE_STRING = 4;

    /**
     * Guarded by clientLock. It is set before the acquire attempt, so the check runs only once per
     * process whatever the SDK level or outcome.
     */
    private static boolean clientChecked = false;
    private static Object clientLock = new Object();
    /**
     * Set only on SDK 16 to 18 and kept for the life of the process.
     */
    private static ContentProviderClient providerClient = null;

    @Override
    public boolean onCreate() {
        ServiceProcessChecker.init();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The provider serves as the service process, also when its caller plays another process role
     * in the same JVM (a test host); without that its own PrefsManager calls would come back here.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert is the read path. The finally block closes the serving window even if read
        // throws, for example when the "type" value is missing and unboxing it fails.
        ServiceProcessChecker.beginServing();
        try {
            return read(values);
        } finally {
            ServiceProcessChecker.endServing();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ServiceProcessChecker.beginServing();
        try {
            // update is the write path and uses the same begin/end pairing as insert.
            return write(values);
        } finally {
            ServiceProcessChecker.endServing();
        }
    }

    private Uri read(ContentValues values) {
        if (TraceTimer.enabled) {
            Log.e("ConfigProvider read", values.toString());
        }
        // Runs inside the serving window that the caller opened.
        ServiceProcessChecker.check();
        String ret = "";
        // Unboxing a missing "type" value throws NullPointerException.
        int type = values.getAsInteger(KEY_TYPE);
        if (type == TYPE_BOOLEAN) {
            // The result becomes "true" or "false", which getBoolean parses back with
            // Boolean.valueOf.
            ret = "" + PrefsManager.getInstance(getContext()).getBoolean(values.getAsString(KEY_NAME), values.getAsBoolean(KEY_VALUE));
        } else  if (type == TYPE_STRING) {
            ret = PrefsManager.getInstance(getContext()).getString(values.getAsString(KEY_NAME), values.getAsString(KEY_VALUE));
            if (ret == null) {
                // No value and a null default: the bare URI, which getString reads as null.
                return CONTENT_URI;
            }
        } else if (type == TYPE_INT) {
            ret = "" + PrefsManager.getInstance(getContext()).getInt(values.getAsString(KEY_NAME), values.getAsInteger(KEY_VALUE));
        } else if (type == TYPE_LONG) {
            ret = "" + PrefsManager.getInstance(getContext()).getLong(values.getAsString(KEY_NAME), values.getAsLong(KEY_VALUE));
        }
        // For TYPE_INT with a stored value of 7, this returns ".../config/7". An empty string
        // value leaves a trailing '/', and getString reads that as "".
        return Uri.parse(CONTENT_URI.toString() + '/' + ret);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    private int write(ContentValues values) {
        if (TraceTimer.enabled) {
            Log.e("ConfigProvider write", values.toString());
        }
        ServiceProcessChecker.check();
        int type = values.getAsInteger(KEY_TYPE);
        if (type == TYPE_BOOLEAN) {
            PrefsManager.getInstance(getContext()).putBoolean(values.getAsString(KEY_NAME), values.getAsBoolean(KEY_VALUE));
        } else  if (type == TYPE_STRING) {
            PrefsManager.getInstance(getContext()).putString(values.getAsString(KEY_NAME), values.getAsString(KEY_VALUE));
        } else if (type == TYPE_INT) {
            PrefsManager.getInstance(getContext()).putInt(values.getAsString(KEY_NAME), values.getAsInteger(KEY_VALUE));
        } else if (type == TYPE_LONG) {
            PrefsManager.getInstance(getContext()).putLong(values.getAsString(KEY_NAME), values.getAsLong(KEY_VALUE));
        }
        // Always reports one row, for known and unknown types alike.
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    private static ContentResolver getResolver() {
        return MoSecurityApplication.getInstance().getContentResolver();
    }

    private static void initProviderClient() {
        synchronized (clientLock) {
            if (!clientChecked) {
                clientChecked = true;
                // The provider client is acquired only when the SDK level is in the range 16 to
                // 18.
                if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 18) {
                    providerClient = getResolver().acquireContentProviderClient(CONTENT_URI);
                }
            }
        }
    }

    public static void putBoolean(String name, boolean value) {
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_BOOLEAN);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, value);

        initProviderClient();
        // The resolver routes this to update() in the provider's process, which calls write.
        getResolver().update(CONTENT_URI, val, null, null);
    }

    public static void putLong(String name, long value) {
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_LONG);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, value);

        initProviderClient();
        getResolver().update(CONTENT_URI, val, null, null);
    }

    public static void putInt(String name, int value) {
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_INT);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, value);

        initProviderClient();
        getResolver().update(CONTENT_URI, val, null, null);
    }

    public static void putString(String name, String value) {
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_STRING);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, value);

        initProviderClient();
        getResolver().update(CONTENT_URI, val, null, null);
    }

    public static long getLong(String name, long defValue) {
        initProviderClient();
        long result = defValue;
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_LONG);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, defValue);
        // The read runs through insert(). A null URI keeps defValue.
        Uri uri = getResolver().insert(CONTENT_URI, val);
        if(uri != null) {
            // A segment that is not numeric makes Long.valueOf throw NumberFormatException.
            result = Long.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
        }
        return result;
    }

    public static boolean getBoolean(String name, boolean defValue) {
        initProviderClient();
        boolean result = defValue;
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_BOOLEAN);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, defValue);
        Uri uri = getResolver().insert(CONTENT_URI, val);
        if(uri != null) {
            // Boolean.valueOf returns true only for "true", ignoring case; any other text gives
            // false.
            result = Boolean.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
        }
        return result;
    }

    public static int getInt(String name, int defValue) {
        initProviderClient();
        int result = defValue;
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_INT);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, defValue);
        Uri uri = getResolver().insert(CONTENT_URI, val);
        if(uri != null) {
            result = Integer.valueOf(uri.toString().substring(URI_PREFIX_LENGTH));
        }
        return result;
    }

    public static String getString(String name, String defValue) {
        initProviderClient();
        String result = defValue;
        ContentValues val = new ContentValues();
        val.put(KEY_TYPE, TYPE_STRING);
        val.put(KEY_NAME, name);
        val.put(KEY_VALUE, defValue);
        Uri uri = getResolver().insert(CONTENT_URI, val);
        if(uri != null) {
            String text = uri.toString();
            // Text shorter than the prefix means read returned the bare CONTENT_URI, so a missing
            // value with a null default comes back as null.
            result = text.length() < URI_PREFIX_LENGTH ? null : text.substring(URI_PREFIX_LENGTH);
        }
        return result;
    }
}
