/*
 * Looks up localized strings stored in per-package SQLite databases, where each table, named
 * package_table in lower case, holds rows keyed by id and language with the text in a value
 * column. getLanguageCode turns the user's language preference into the row's lang key.
 * queryLocalString opens a database just for one query when it is not already cached and open,
 * while queryLocalStringWithFallback keeps what it opens in the map and retries zh_TW misses with
 * zh_CN. Both return def when the database, row or text is missing or a query fails.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.DatabaseOpener;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.util.HashMap;
import java.util.Map;

public class LocalStringDBUtil {
    /**
     * Static monitor guarding the database map and every query.
     */
    private static String lock = "LocalStringDBUtil";
    private static LocalStringDBUtil instance = new LocalStringDBUtil();
    /**
     * Codes outside this list map to en; Chinese is handled separately by country.
     */
    private static String[] supportedLanguages = {"ar", "de", "el", "es", "fr", "hu", "in", "it", "iw", "ja", "ko", "nb", "nl", "pl", "pt", "ru", "sk", "en", "th", "tr", "uk", "vi"};
    /**
     * Keyed by UpdateConfig.getDatabaseName; closing a database leaves its entry here, and queries
     * reopen it when isOpen is false.
     */
    private Map<String, SQLiteDatabase> databases = new HashMap();
    public static final String[] columns = {"value"};

    private LocalStringDBUtil() {
    }

    public static LocalStringDBUtil getInstance() {
        return instance;
    }

    private static String matchLanguage(String langCode) {
        for (String lang : supportedLanguages) {
            // Case-insensitive, returning the listed spelling, e.g. DE gives de and fi gives en.
            if (lang.equalsIgnoreCase(langCode)) {
                return lang;
            }
        }
        return "en";
    }

    public void closeDatabase(String packageName) {
        synchronized (lock) {
            SQLiteDatabase database = this.databases.get(UpdateConfig.getDatabaseName(packageName));
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    public void closeAllDatabases() {
        synchronized (lock) {
            for (SQLiteDatabase database : this.databases.values()) {
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    private static String getLanguageCode(Context context) {
        String langCode;
        LanguageItem li = PrefsManager.getInstance(context).getLanguageItem(context);
        langCode = li.getLanguageCode();
        // Chinese gets a country suffix: zh with TW gives zh_TW, with CN gives zh_CN, and any
        // other country leaves plain zh, which skips matchLanguage.
        if ("zh".equals(langCode)) {
            if (li.getCountryCode().equals("TW")) {
                langCode = langCode + "_TW";
            } else if (li.getCountryCode().equals("CN")) {
                langCode = langCode + "_CN";
            }
        } else {
            langCode = matchLanguage(langCode);
        }
        return langCode;
    }

    public synchronized String queryLocalString(String pkg, String table, int id, String def) {
        String v = null;
        Cursor cursor = null;
        // E.g. pkg Foo and table Strings give the table foo_strings.
        String tableName = (pkg + "_" + table).toLowerCase();
        String lang = getLanguageCode(MoSecurityApplication.getInstance().getApplicationContext());
        String name = UpdateConfig.getDatabaseName(pkg);
        synchronized (lock) {
            SQLiteDatabase database = this.databases.get(name);
            // a database that was not cached and open is closed again after the query
            boolean needclose = database == null || !database.isOpen();
            try {
                if (database == null || !database.isOpen()) {
                    // An empty database name gives def without trying to open anything; exceptions
                    // from opening are swallowed, so a failed open also ends in def below.
                    if (TextUtils.isEmpty(name)) {
                        return def;
                    }
                    database = DatabaseOpener.openDatabase(name);
                }
            } catch (Exception e) {
            }
            if (database == null) {
                return def;
            }
            try {
                // The id is bound as a string; only the first matching row is read.
                cursor = database.query(tableName, columns, "id=? AND lang=?", new String[]{String.valueOf(id), lang}, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        v = cursor.getString(cursor.getColumnIndex("value"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed query falls back to def rather than propagating.
                v = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Only a database this call opened itself is closed, so cached connections stay
                // usable.
                if (needclose && database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
        // An empty stored value counts as missing, so def is returned.
        if (!TextUtils.isEmpty(v)) {
            def = v;
        }
        return def;
    }

    /**
     * Not synchronized on the object, unlike queryLocalString; it serializes only through lock.
     */
    public String queryLocalStringWithFallback(String pkg, String table, int id, String def) {
        String v = null;
        String tableName = (pkg + "_" + table).toLowerCase();
        String lang = getLanguageCode(MoSecurityApplication.getInstance().getApplicationContext());
        String name = UpdateConfig.getDatabaseName(pkg);
        synchronized (lock) {
            SQLiteDatabase database = this.databases.get(name);
            try {
                if (database == null || !database.isOpen()) {
                    if (TextUtils.isEmpty(name)) {
                        return def;
                    }
                    database = DatabaseOpener.openDatabase(name);
                    // The opened database is cached, replacing a closed entry, so later calls
                    // reuse it until closeDatabase or closeAllDatabases closes it.
                    this.databases.put(name, database);
                }
            } catch (Exception e) {
            }
            if (database == null) {
                return def;
            }
            Cursor cursor = null;
            try {
                cursor = database.query(tableName, columns, "id=? AND lang=?", new String[]{String.valueOf(id), lang}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        v = cursor.getString(cursor.getColumnIndex("value"));
                    }
                } else if (lang.equals("zh_TW")) {
                    // traditional Chinese falls back to simplified Chinese
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Only zh_TW retries, with zh_CN; a miss for any other language, or for both
                    // Chinese keys, ends in def.
                    cursor = database.query(tableName, columns, "id=? AND lang=?", new String[]{String.valueOf(id), "zh_CN"}, null, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        v = cursor.getString(cursor.getColumnIndex("value"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                v = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (!TextUtils.isEmpty(v)) {
            def = v;
        }
        return def;
    }
}
