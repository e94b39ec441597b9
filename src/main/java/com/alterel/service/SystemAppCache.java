/*
 * Keeps one shared instance that answers questions about installed apps, system apps and cache
 * folders, and stores small flags, counters and deadlines in SharedPreferences. Package lists come
 * from InstalledPackageCache, filtered by DisplayUtils.isUserApp or a PackageFilter, while
 * packageInfoMap separately holds PackageInfo objects that callers put in. System-app lookups
 * query a "systemapps" table in a database borrowed from SysCacheHolder, and cache descriptions
 * query advfolder, cache1 and softdetail in the database borrowed from CacheKinds. Each method
 * that queries either database returns null or false until dbReady is true, and dbReady is set
 * only inside getInstance. The remaining methods read and write the "misc", "tmp", "unused",
 * "user_app" and "ignore_suggest_uninstall" preference files, committing each write synchronously.
 */
package com.alterel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.ArraySet;
import android.util.Log;

import com.alterel.common.filter.PackageFilter;
import com.alterel.dao.ListItem;
import com.alterel.encoding.ExcludeChecker;
import com.alterel.func.cache.InstalledPackageCache;
import com.alterel.launcher.DisplayUtils;
import com.alterel.launcher.KcmUtilBridge;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.DatabaseOpener;
import com.alterel.util.PathUtils;
import com.alterel.util.SqlCursor;
import com.alterel.util.SqlDb;
import com.drarivik.cleaner.sync.CacheKinds;
import com.drarivik.cleaner.sync.SysCacheHolder;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SystemAppCache {
    /**
     * Projection for the query in getLocalizedValue. The single column is later read back by its
     * name "value".
     */
    public static final String[] valueColumns = {
            "value"
    };
    /**
     * Splits systemapps rows by their level column. getSystemAppNames takes rows below it, while
     * getSystemAppInfos and getSystemAppInfo take rows at or above it, so no row is returned by
     * both.
     */
    private static final int levelThreshold = 50;
    /**
     * Prefix for deadline keys in "misc", used by checkAndRenewExpiry, isExpired, setExpiry and
     * isExpiryUnset. setExpiryMillis and getMiscLong use the bare key, so their entries are
     * separate from these.
     */
    private static final String expirePrefix = ":EXPIRE-1-";

    /**
     * Created eagerly when the class loads. The constructor is private, so this is the only
     * instance.
     */
    private static SystemAppCache instance = new SystemAppCache();

    /**
     * Key in the "misc" preferences read by getShortcutCreatedList and written by
     * setShortcutCreatedList.
     */
    static final String shortcutCreatedKey = "ShortcutCreatedList";
    
    /**
     * 支持的语言列表。
     */
    private static String[] supportedLanguages= {"ar","de","el","es","fr","hu","in","it","iw","ja","ko","nb","nl","pl","pt","ru","sk","en","th","tr","uk","vi"};

    /**
     * Raw map from package name to PackageInfo, kept apart from the lists in
     * InstalledPackageCache. ConcurrentHashMap rejects null keys and values, so lookups and
     * removals need a non-null name.
     */
    ConcurrentHashMap packageInfoMap = new ConcurrentHashMap<>();

    private SystemAppCache() {
    }

    @Deprecated
    public void putPackageInfo(String pkgName, PackageInfo info) {
        // Empty names and null info are skipped, so the map never holds them.
        if (!TextUtils.isEmpty(pkgName) && info != null) {
            packageInfoMap.put(pkgName, info);
        }
    }

    /**
     * Returns null when no entry was put for this name.
     */
    public PackageInfo getPackageInfo(String pkgName) {
        return (PackageInfo) packageInfoMap.get(pkgName);
    }

    /**
     * 返回已安装应用中通过 isUserApp 检查的应用。
     */
    public ArrayList getUserPackages() {
        // Always returns a new list. It is empty when the installed-package cache yields null.
        ArrayList list = new ArrayList<>();
        List packages = InstalledPackageCache.getInstance().getInstalledPackages();
        if (packages != null) {
            for (PackageInfo info : (List<PackageInfo>) packages) {
                if (DisplayUtils.isUserApp(info.applicationInfo)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Deprecated
    public List getAllPackages() {
        // Returns the cache's own list as is, which may be null.
        return InstalledPackageCache.getInstance().getInstalledPackages();
    }

    /**
     * 按照过滤器返回已安装应用，过滤器为null时返回全部。
     */
    public List getPackages(PackageFilter filter) {
        List list;
        // Without a filter, the cache's list is returned directly and may be null. With a filter,
        // a new list is built, and it is empty rather than null when nothing is installed.
        if (filter == null) {
            list = InstalledPackageCache.getInstance().getInstalledPackages();
        } else {
            ArrayList result = new ArrayList<>();
            List packages = InstalledPackageCache.getInstance().getInstalledPackages();
            if (packages != null && !packages.isEmpty()) {
                for (PackageInfo info : (List<PackageInfo>) packages) {
                    if (filter.accept(info)) {
                        result.add(info);
                    }
                }
            }
            list = result;
        }
        return list;
    }

    /**
     * Returns the removed PackageInfo, or null if none was stored.
     */
    public PackageInfo removePackageInfo(String pkgName) {
        return (PackageInfo) packageInfoMap.remove(pkgName);
    }
    
    public static SystemAppCache getInstance() {
        // Every call re-evaluates dbReady from releaseKcmUtil(false). The flag is static, so one
        // result gates the database methods for all callers until the next getInstance call.
        dbReady = KcmUtilBridge.releaseKcmUtil(false);
        return instance;
    }

    /**
     * Read by every database-backed method. While it is false, those methods return their null or
     * false result without touching any database.
     */
    private static boolean dbReady = false;
    private static boolean initialized = false;
    /**
     * True when any systemapps row has exactly this package name, whatever its level. Returns
     * false for an empty name, when dbReady is false, when no database is available, or when the
     * statement cannot be prepared.
     */
    public boolean isSystemApp(String pkgName) {
    		boolean ret = false;
        if (TextUtils.isEmpty(pkgName)) return ret;
        if (!dbReady) return ret;

        SysCacheHolder ck = SysCacheHolder.getInstance();
        // Once a database is obtained, every exit path calls releaseDatabase, including the
        // prepare-failure branch below.
        SqlDb db = ck.acquireDatabase();
        if (db == null) return ret;
        SqlCursor c = db.prepare("select * from " + "systemapps" + " " + "where pkgname=?");
        if (c == null) {
            ck.releaseDatabase();
            return ret;
        }
        // Placeholder indexes are 1-based, so 1 is the single "?" in the statement.
        c.bindString(1, pkgName);
        try {
            // One row is enough. moveToFirst is called only to test whether the query matched.
            if (hasRow(c)) {
                ret = true;
            }
        } finally {
            // The cursor is reset and closed before releaseDatabase, so the database is never
            // handed back while the statement is still open.
            c.reset();
            c.close();
            ck.releaseDatabase();
        }
        return ret;
    }
    
    /**
     * Collects pkgname from rows with level below the threshold. Returns null, not an empty set,
     * when dbReady is false, no database is available or prepare fails. Returns an empty set when
     * no rows match.
     */
    public Set getSystemAppNames() {
	  		if (!dbReady)
	  			return null; 
	
	      Set names = new ArraySet();
        SysCacheHolder ck = SysCacheHolder.getInstance();
        SqlDb db = ck.acquireDatabase();
        if (db == null) 
        	return null;
        SqlCursor c = db.prepare("select pkgname from " + "systemapps" + " " + "where level<" + String.valueOf(levelThreshold) );
        if (c == null) {
            ck.releaseDatabase();
            return null;
        }
        try {
            // The first row is read after moveToFirst and the rest after each moveToNext. Without
            // this first block, the first row would be lost. ArraySet drops duplicate names.
            if (hasRow(c)) {
            	names.add(c.getString(0));
            }
            while (hasNextRow(c)) {                 
                names.add(c.getString(0));
             }
        }finally {
        	c.reset();
        	c.close();
        	ck.releaseDatabase();
        }
        return names;
  	}
    
    /**
     * Maps pkgname to a ListItem whose priority is the row's level and whose label is the
     * localized description, for rows at or above the threshold. Returns null on the same failures
     * as getSystemAppNames.
     */
    public HashMap getSystemAppInfos() {
    		HashMap map = null;
    		
	  		if (!dbReady)
	  			return map; 
	  		
	  		HashMap infos = new HashMap();
        SysCacheHolder ck = SysCacheHolder.getInstance();
        SqlDb db = ck.acquireDatabase();
        if (db == null) 
        	return map;
        // The getters below rely on this column order: pkgname 0, level 1, desc 2, srsid 3.
        SqlCursor c = db.prepare("select pkgname,level,desc,srsid from " + "systemapps" + " " + "where level>=" + String.valueOf(levelThreshold) );
        if (c == null) {
            ck.releaseDatabase();
            return map;
        }
        try {
            if (hasRow(c)) {
            	String fallbackDesc = c.getString(2);
			// srsid is the item id for the localized lookup of column "desc", and the row's own
			// desc text is the fallback.
			String desc = DisplayUtils.getLocalizedString("systemapps", "desc", c.getInt(3), fallbackDesc);
                ListItem li = new ListItem();
                li.setPriority(c.getInt(1));
                li.setLabel(desc);
                // If several rows share a pkgname, the later row overwrites the earlier one.
                infos.put(c.getString(0), li);
            }
            while (hasNextRow(c)) {                 
            	String fallbackDesc = c.getString(2);
			String desc = DisplayUtils.getLocalizedString("systemapps", "desc", c.getInt(3), fallbackDesc);
                ListItem li = new ListItem();
                li.setPriority(c.getInt(1));
                li.setLabel(desc);
                infos.put(c.getString(0), li);
             }
        }finally {
        	c.reset();
        	c.close();
            ck.releaseDatabase();
        }
        map = infos;
        return map;
    }

    /**
     * Takes the first row at or above the threshold whose pkgname matches by SQL LIKE. "%" and "_"
     * in pkgName therefore act as wildcards. A null pkgName is bound as the text "null" through
     * String.valueOf.
     */
    public ListItem getSystemAppInfo(String pkgName) {
        ListItem item = null;
        if (!dbReady) return item;
        SysCacheHolder ck = SysCacheHolder.getInstance();
        SqlDb db = ck.acquireDatabase();
        if (db == null) {
        	return item;
        }
		// The index reads below use this column order: level 0, desc 1, srsid 2.
		SqlCursor c = db.prepare("select level,desc,srsid from " + "systemapps"
   + " " + "where level>=" + String.valueOf(levelThreshold) +  " AND pkgname like ?");
        if (c == null) {
        	ck.releaseDatabase();
        	return item;
        }
		try {
		   // Binding happens inside try, so the finally block still closes the cursor and releases
		   // the database if binding throws.
		   c.bindString(1, String.valueOf(pkgName));
		   // Only the first matching row is used. With no ORDER BY, the database decides which row
		   // comes first when several match.
		   if (hasRow(c)) {
			 String fallbackDesc = c.getString(1);
			 String desc = DisplayUtils.getLocalizedString("systemapps", "desc", c.getInt(2), fallbackDesc);
			 item = new ListItem();
	         item.setPriority(c.getInt(0));
	         item.setLabel(desc);
		   }
        } finally {
            c.reset();
            c.close();
            ck.releaseDatabase();
        }
        return item;
    }
    
    /**
     * Reads desc_mine with no level filter, matching pkgname by LIKE. The returned item carries
     * only a label, and its priority is left unset.
     */
    public ListItem getSystemAppDesc(String pkgName) {
        ListItem item = null;
        if (!dbReady) return item;
        SysCacheHolder ck = SysCacheHolder.getInstance();
        SqlDb db = ck.acquireDatabase();
        if (db == null) return item;
        SqlCursor c = db.prepare("select desc_mine, srsid from " + "systemapps" + " " + "where pkgname like ?");
        if (c == null) {
            ck.releaseDatabase();
            return item;
        }
        try {
            c.bindString(1, String.valueOf(pkgName));
            if (hasRow(c)) {
            	String fallbackDesc = c.getString(0);
            	// Localizes the column "desc_mine" rather than "desc", with the row's own
            	// desc_mine text as the fallback.
            	String desc = DisplayUtils.getLocalizedString("systemapps", "desc_mine", c.getInt(1), fallbackDesc);
            	item = new ListItem();
            	item.setLabel(desc);
            }
        } finally {
        	c.reset();
            c.close();
            ck.releaseDatabase();
        }
        return item;
    }
    
    /**
     * Examples: "42" gives 42, while "4x", "", " 7" (Integer.valueOf does not trim) and an
     * overflowing "9999999999" all give def.
     */
    public static int parseIntOrDefault(String s, int def) {
        if (!TextUtils.isEmpty(s)) {
            try {
                return Integer.valueOf(s);
            } catch (Exception e) {
            }
        }
        return def;
    }
    
    /**
     * The cursor reports success as an int, and 1 means it is positioned on a row. A null cursor
     * counts as no row.
     */
    private static boolean hasRow(SqlCursor c) {
        return c != null && 1 == c.moveToFirst();
    }
    
    private static boolean hasNextRow(SqlCursor c) {
        return (c != null) && (1 == c.moveToNext());
    }

    /**
     * 按照路径查询并返回cache描述信息。
     *
     * @param fullPathName 逻辑路径
     * @return 返回描述信息，如果没有找到，返回null
     */
    public String findCacheDescription(String fullPathName) {
        // Tries advfolder, then cache1, then softdetail, and returns the first non-null
        // description. Returns null when dbReady is false, the path is empty, or the path cannot
        // be made relative.
        if (!dbReady) {
            return null;
        }
        if (TextUtils.isEmpty(fullPathName)) {
            return null;
        }
        String path = toRelativePath(fullPathName);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Log.d("PZC", "相对路径：" + path);
        CacheKinds ck = CacheKinds.getInstance();
        // db may be null. Each query helper returns null in that case, and the finally block
        // releases the database either way.
        SqlDb db = ck.acquireDatabase();
        try {
            String desc;
            desc = queryAdvFolderDesc(db, path);
            if (desc != null) {
                return desc;
            }
            desc = queryCache1Desc(db, path);
            if (desc != null) {
                return desc;
            }
            desc = querySoftDetailDesc(db, path);
            if (desc != null) {
                return desc;
            }
        } finally {
            CacheKinds.getInstance().releaseDatabase();
        }
        return null;
    }

    /**
     * 在advfolder表中按照路径查询并返回cache描述信息。
     */
    private static String queryAdvFolderDesc(SqlDb db, String fullPathName) {
        // Matches rows whose path is a prefix of the given path, through LIKE path || '%'. Longest
        // paths come first, so the first row is the most specific match. Example: for "/a/b/c"
        // with rows "/a" and "/a/b", "/a/b" is read.
        String select = "select path, desc, _id from advfolder where ?  like ( path || '%') order by length(path) desc ";
        SqlCursor c = null;
        if (db == null) {
            return null;
        }
        // The path is normalized by formatPath before binding, so it is compared in the same form
        // as the stored paths.
        String p = PathUtils.formatPath(fullPathName);
        c = db.prepare(select);
        if (c == null) {
            return null;
        }
        c.bindString(1, p);
        try {
            if (hasRow(c)) {
                String f = c.getString(2);
                // Exclusion is checked by the row's _id under the table name. If the longest match
                // is excluded, null is returned and shorter prefixes are not tried.
                boolean excluded = ExcludeChecker.getInstance().isExcluded("advfolder", f);
                if (!excluded) {
                    return c.getString(1);
                }
            }
        } finally {
            c.reset();
            c.close();
        }
        return null;
    }

    /**
     * 在cache1表中按照路径查询并返回cache描述信息。
     */
    public static String queryCache1Desc(SqlDb db, String fullPathName) {
        // Same longest-prefix lookup as queryAdvFolderDesc, on cache1 and its filepath column.
        String select = "select filepath, desc, _id from cache1 where ?  like ( filepath || '%') order by length(filepath) desc ";
        SqlCursor c = null;
        if (db == null) {
            return null;
        }
        String p = PathUtils.formatPath(fullPathName);
        c = db.prepare(select);
        if (c == null) {
            return null;
        }
        c.bindString(1, p);
        try {
            if (hasRow(c)) {
                //  使用 _id 进行  Exclude 检查。
                String f = c.getString(2);
                boolean excluded = ExcludeChecker.getInstance().isExcluded("cache1", f);
                if (!excluded) {
                    return c.getString(1);
                }
            }
        } finally {
            c.reset();
            c.close();
        }
        return null;
    }

    /**
     * 在softdetail表中按照路径查询并返回cache描述信息，cache描述信息可能有多条，目前只返回一条。
     *
     * @return 返回多个描述信息中的一个。
     */
    private static String querySoftDetailDesc(SqlDb db, String fullPathName) {
        // Same longest-prefix lookup, on softdetail. Only the first, longest-prefix row is read.
        String select = "select filepath, desc, _id from softdetail where ?  like (filepath || '%') order by length(filepath) desc ";
        SqlCursor c = null;
        if (db == null) {
            return null;
        }
        c = db.prepare(select);
        if (c == null) {
            return null;
        }
        String p = PathUtils.formatPath(fullPathName);
        c.bindString(1, p);
        try {
            if (hasRow(c)) {
                String f = c.getString(2);
                boolean excluded = ExcludeChecker.getInstance().isExcluded("softdetail", f);
                if (!excluded) {
                    return c.getString(1);
                }
            }
        } finally {
            c.reset();
            c.close();
        }
        return null;
    }

    /**
     * Drops as many leading characters as the normalized external-storage path has, without
     * checking that absPath starts with it. Example: with a ten-character directory, the first ten
     * characters are cut. A shorter absPath gives null, and an equal-length one gives "".
     */
    private static String toRelativePath(String absPath) {
        final String EXTERNAL_STORAGE_DIRECTORY = UpdateConfig.normalizeDir(Environment.getExternalStorageDirectory().getPath());
        if (EXTERNAL_STORAGE_DIRECTORY == null) {
            return null;
        }
        int s = EXTERNAL_STORAGE_DIRECTORY.length();
        if (s < 0 || s > absPath.length()) {
            return null;
        }
        return absPath.substring(s);
    }

    /***
     * 获取设置中的语言。
     * @return 返回一个语言描述。"en"、"zh_CN"、"zh_TW"
     */
    private static String getLocaleTag(Context ctx) {
        // Chinese gets a "_TW" or "_CN" suffix only for those two countries, and any other country
        // returns plain "zh". Every other language goes through matchSupportedLanguage.
        LanguageItem li= PrefsManager.getInstance(ctx).getLanguageItem(ctx);
        String l= li.getLanguageCode();
        if("zh".equals(l)){
            if(li.getCountryCode().equals("TW")){
                l+="_TW";
            }else if(li.getCountryCode().equals("CN")){
                l+="_CN";
            }
        }else{
            l= matchSupportedLanguage(l);
        }
        return l;
    }

    /**
     * Case-insensitive match that returns the list's own lowercase spelling. Example: "DE" gives
     * "de", and an unlisted code such as "xx" gives "en".
     */
    private static String matchSupportedLanguage(String l) {
        for(String candidate:supportedLanguages){
            if(candidate.equalsIgnoreCase(l)){
                return candidate;
            }
        }
        return "en";//不支持的语言使用默认语言
    }

    /**
     * Opens the file that UpdateConfig maps to db and queries table db + "_" + table in lower
     * case, for example "Cache" and "desc" give "cache_desc", filtering by item id and the current
     * locale tag. Synchronized on the instance, so lookups run one at a time. Returns defval when
     * no value is found.
     */
    public synchronized String getLocalizedValue(String db, String table, int item_id, String defval) {
        	String value = null;
            Cursor c = null;
            String dbpath = UpdateConfig.getDbFilePath(db);
            if (TextUtils.isEmpty(dbpath))
                return defval;
            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            String lang = getLocaleTag(ctx);
            //Table名称是  DB名称_表名
            String tablename = db + "_" + table;
            tablename = tablename.toLowerCase();
            SQLiteDatabase database = null;
            
            try {
                // Open failures are swallowed, and a null database falls through to return defval.
                database = DatabaseOpener.openDatabase(dbpath);
            } catch (Exception e) {
            }
            if (database != null){
                try {        		
                    c = database.query(tablename, valueColumns, "id=? AND lang=?", new String[]{String.valueOf(item_id), lang}, null, null, null);
                    // Only the first row is read. An empty value is treated like a missing one,
                    // and defval is returned.
                    if (c != null && c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            value = c.getString(c.getColumnIndex("value"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null)
                        c.close();
                    // The database is opened and closed on every call. Nothing is kept open
                    // between lookups.
                    database.close();
                }
                if (!TextUtils.isEmpty(value))
                   	return value;
            }
        return defval;
    }
    
    public void setUserAppPref(String tag, String pkgname) {
        // Stores under the caller's tag in "user_app". getUserAppPref returns "" when the tag is
        // absent.
        MoSecurityApplication.getInstance().getSharedPreferences("user_app", Context.MODE_PRIVATE).edit().putString(tag, pkgname).commit();
    }

    public String getUserAppPref(String tag) {
        return MoSecurityApplication.getInstance().getSharedPreferences("user_app", Context.MODE_PRIVATE).getString(tag, "");
    }

    public static int getDayOfYear() {
        // Day of year in the default time zone, from 1 to 366.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 存取misc中的字段new
     */
    public boolean isNew() {
        // Defaults to true until clearNewFlag writes false.
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean("new", true);
    }

    public void clearNewFlag() {
        MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putBoolean("new", false).commit();
    }

    public void setOneTap(boolean one) {
        MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putBoolean("onetap", one).commit();
    }

    public boolean isOneTap() {
        // Defaults to true until setOneTap(false) is stored.
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean("onetap", true);
    }

    /**
     * 进程右键菜单是否有效。 是否显示右键菜单，为True显示，为False不显示
     */
    public boolean isProcMenuEnabled() {
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean("proc_menu", true);
    }

    /**
     * 设置进程右键菜单不再显示
     */
    public void disableProcMenu() {
        MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putBoolean("proc_menu", false).commit();
    }

    public String getShortcutCreatedList() {
        // Defaults to "" when nothing has been saved.
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getString(shortcutCreatedKey, "");
    }

    public void setShortcutCreatedList(String value) {
    	MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putString(shortcutCreatedKey, value).commit();
    }
    
    public boolean isAutoInstallOneTap() {
        // Defaults to true until setAutoInstallOneTap(false) is stored.
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean("auto_install_onetap", true);
    }

    public void setAutoInstallOneTap(boolean auto) {
        MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putBoolean("auto_install_onetap", auto).commit();
    }
    
    public long getMiscLong(String key) {
    		// Returns 0 when the key is absent. Deadlines written by setExpiryMillis are read back
    		// here.
    		return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getLong(key, 0);
    }
    
    public void setExpiryMillis(String key, long millis) {
    		// Stores an absolute deadline, now + millis, under the bare key. Example: millis 60000
    		// at time t stores t + 60000.
    		MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis() + millis).commit();
    }
    //============Misc_User结束

    //============Tmp_User
    /**
     * 设置OtherFlag
     */
    public void setOtherFlag(String tmpName, int otherFlag) {
        // Writes name + "__other_flag" in "tmp". Any exception is printed and swallowed.
        try {
        	SharedPreferences.Editor editor = MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).edit();
            editor.putInt(tmpName + "__other_flag", otherFlag);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getTmpVersion(String name) {
    	// "tmp" entries are keyed as name plus a suffix such as "__version", and a missing entry
    	// reads as 0.
    	SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE);
        return sp.getInt(name + "__version", 0);
    }

    public long getTmpAge(String name) {
    	long age = MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).getLong(name + "__date", 0);
        // Elapsed milliseconds since the stored "__date". Returns 0 when it is unset or not
        // positive. Example: stored 1000 and now 5000 gives 4000.
        return age > 0 ? System.currentTimeMillis() - age : 0;
    }

    public int getUninstallSource(String name) {
    	return MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).getInt(name + "__uninstall_from", 0);
    }

    public long getTmpSize(String name) {
    	return MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).getLong(name + "__size", 0);
    }

    public String getTmpName(String name) {
    	return getTmpNameOrDefault(name, "");
    }

    public String getTmpNameOrDefault(String name, String def) {
    	// Reads name + "__name", returning def when absent. getTmpName passes "" as def.
    	return MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).getString(name + "__name", def);
    }

    public void clearTmpEntry(String name) {
        // Removes all six suffix keys used by the getters above and by setOtherFlag, in a single
        // commit.
        SharedPreferences.Editor e = MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).edit();
        e.remove(name + "__version");
        e.remove(name + "__date");
        e.remove(name + "__size");
        e.remove(name + "__name");
        e.remove(name + "__uninstall_from");
        e.remove(name + "__other_flag");
        e.commit();
    }
    //============Tmp_User结束

    //============Unused_User表
    /**
     * 设置未使用的起始时间
     */
    public void setUnusedTime(String pkgName, long startTime) {
    	// Keys are raw package names in the "unused" file.
    	SharedPreferences settings = MoSecurityApplication.getInstance().getSharedPreferences("unused", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(pkgName, startTime);
        editor.commit();
    }

    public long getUnusedTime(String pkgName) {
    	SharedPreferences settings = MoSecurityApplication.getInstance().getSharedPreferences("unused", Context.MODE_PRIVATE);
    	// Returns -1 when nothing was stored, which keeps an unset entry apart from a stored time
    	// of 0.
    	return settings.getLong(pkgName, -1);
    }
    //============Unused_User表结束

    /**
     * 用于标记应用的卸载建议是否被忽略.
     */
    public void markIgnoreSuggestUninstall(String pkgName) {
    	// Each package gets a true flag under its own name. isIgnoreSuggestUninstall returns false
    	// for unmarked packages.
    	SharedPreferences settings = MoSecurityApplication.getInstance().getSharedPreferences("ignore_suggest_uninstall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(pkgName, true);
        editor.commit();
    }

    /**
     * 获取应用的卸载建议忽略标志.
     */
    public boolean isIgnoreSuggestUninstall(String pkgName) {
    	SharedPreferences settings = MoSecurityApplication.getInstance().getSharedPreferences("ignore_suggest_uninstall", Context.MODE_PRIVATE);
        return settings.getBoolean(pkgName, false);
    }

    public static boolean parseBoolFlag(String s, boolean defaultValue) {
        // Null or empty gives defaultValue. Otherwise true only for exactly "1"; "true" or " 1" give false.
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        return "1".equals(s);
    }

    public static long daysToMillis(int days) {
        // days is widened to long before multiplying, so any int fits. Example: 3 gives 259200000.
        return DateUtils.DAY_IN_MILLIS * days;
    }

    public static boolean checkAndRenewExpiryDays(String key, int daysToExpire) {
        return checkAndRenewExpiry(key, daysToMillis(daysToExpire));
    }

    /**
     * Returns true and moves the deadline to now + msToExpire when now is strictly past the stored
     * deadline. An unset deadline reads as 0, so the first call returns true. Example with
     * 3600000: true at t, false at t + 1000, true again after t + 3600000.
     */
    public static boolean checkAndRenewExpiry(String key, long msToExpire) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        long now = System.currentTimeMillis();
        boolean expired = (now > (sp.getLong(expirePrefix + key, 0)));
        if (expired) {
            ed.putLong(expirePrefix + key, now + msToExpire);
            ed.commit();
        }
        return expired;
    }

    public static boolean isExpired(String key) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
        // Read-only check that never renews the deadline. Returns true for a key that was never
        // set.
        return System.currentTimeMillis() > (sp.getLong(expirePrefix + key, 0));
    }

    public static void setExpiry(String key, long msToExpire) {
        SharedPreferences.Editor ed = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit();
        long now = System.currentTimeMillis();
        // Overwrites any existing deadline, even one that has not yet passed.
        ed.putLong(expirePrefix + key, now + msToExpire);
        ed.commit();
    }

    public static boolean isExpiryUnset(String key) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
        // A stored deadline of 0 means never set, because setExpiry and checkAndRenewExpiry store
        // now plus a duration.
        return 0 == (sp.getLong(expirePrefix + key, 0));
    }

    public static boolean checkOneShot(String key) {
        SharedPreferences sp = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE);
        // Returns true on the first call for a key and false on every call after, since the true
        // default is replaced with false on first use.
        boolean shot = sp.getBoolean(":ONESHOT-" + key, true);
        if (shot) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(":ONESHOT-" + key, false);
            ed.commit();
        }
        return shot;
    }
}
