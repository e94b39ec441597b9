/*
 * Holds the string keys used when recording usage statistics, and an eagerly created singleton
 * exposing record methods for counters, events, pairs, values, flags, durations and push events.
 * The private helpers turn a size into a bucket label such as 5-10M or more than 1G.
 */
package com.alterel.launcher;

import android.content.Context;

/**
 * StatKeys for data tracking.
 *
 */
public class StatKeys {

    /**
     * Keys come in Scanned and Cleaned pairs for each category, so adding a category means adding
     * both keys.
     */
    public static final String LIB_CACHE_SCANNED = "LibCacheScanned";
    public static final String LIB_CACHE_CLEANED = "LibCacheCleaned";
    
    public static final String ALL_RESIDUAL_SCANNED = "AllResidualScanned";
    public static final String ALL_RESIDUAL_CLEANED = "AllResidualCleaned";
    public static final String LIB_RESIDUAL_SCANNED = "LibResidualScanned";
    public static final String LIB_RESIDUAL_CLEANED = "LibResidualCleaned";
    public static final String BIG_FILE_RESIDUAL_SCANNED = "BigFileResidualScanned" ; 
    public static final String BIG_FILE_RESIDUAL_CLEANED = "BigFileResidualCleaned" ; 
    public static final String ADV_FOLDER_RESIDUAL_SCANNED = "AdvFolderResidualScanned" ; 
    public static final String ADV_FOLDER_RESIDUAL_CLEANED = "AdvFolderResidualCleaned" ;
    public static final String APK_SCANNED = "APKScanned" ;
    public static final String APK_CLEANED = "APKCleaned" ;
    
    public static final String ALL_PAGE_COUNT = "AllPageCount";
	public static final String CACHE_SCAN_PUSH = "CacheScanPush";
	public static final String LONG_TIME_UNUSED_PUSH = "LongTimeUnusedPush"; //长期未使用，完全不使用的事件统计
	
	
	public static final String CLEAN_CACHE_SETTINGS = "CleanCacheSettings";
	public static final String CLEAN_PROCESS_SETTINGS = "CleanProcessSettings";

    //用户点击清理按钮的次数
    public static final String CLICK_CLEAN_BTN = "ClickCleanBtn";

    //点击详情列表中某项条目的次数
    public static final String CLICK_DETAILS_ITEM = "ClickDetailsItem";

    //点击详情列表中的清理按钮的次数
    public static final String CLICK_DETAILS_CLEAN = "ClickDetailsClean";
    
    //点击详情列表中的安装按钮的次数
    public static final String CLICK_DETAILS_INSTALL = "ClickDetailsInstall";
    //点击详情列表中的取代按钮的次数
    public static final String CLICK_DETAILS_REPLACE = "ClickDetailsReplace";
    //点击详情列表中的取消按钮的次数
    public static final String CLICK_DETAILS_CANCEL = "ClickDetailsCancel";
    //点击详情列表中的备份按钮的次数
    public static final String CLICK_DETAILS_BACKUP = "ClickDetailsBackup";
    
    //点击备份详情列表中某项条目的次数
    public static final String CLICK_BACKUP_DETAILS_ITEM = "ClickBackupDetailsItem";
	
	//缓存标题项
    public static final String CACHE = "Cache";
    //用户信息申明认可标志
    public static final String USER_INFO_COLL = "UserInfoColl";
    //未使用文件标签
    public static final String UNUSED_FILES = "Unused Files";
	
	public static final String POP_UP_PUSH = "PopUpPush"; // 弹出推送
	public static final String CLICK_PUSH = "ClickPush";
	public static final String CLEAN_CACHE_PUSH = "CleanCachePush"; 
	public static final String YES = "Yes";
	public static final String NO = "No";
	public static final String SHOW_PUSH_BUTTON = "ShowPushButton";
	public static final String CANCEL = "Cancel";
	public static final String HAS_INTERNAL_PUSH = "HasInternalPush";
	
	
	public static final String PAGE_VIEW_COUNT = "PageViewCount";
	public static final String FUNCTION_AVAILABILITY = "FunctionAvailability";
	public static final String USER_BEHAVIOR = "UserBehavior";
	
	public static final String CLEAN_STAT = "CleanStat";
	//推送
	public static final String PUSH = "Push";
	public static final String LOAD_SO_MODULE_FAILED = "LoadSoModuleFailed";
	//管理应用
	public static final String ALREADY_ROOT = "AlreadyRoot";
	/**
	 * Some values include spaces or parentheses, such as Apk Manager and Cache(All), and are kept
	 * exactly as written.
	 */
	public static final String APK_MANAGER = "Apk Manager";
	public static final String APP_MANAGER = "App Manager";
	public static final String UNINSTALL_MANAGER = "UninstallManager";
	//sdcard扫描
	public static final String SCAN_APK = "ScanApk";
	public static final String SCAN_CACHE_FILE = "ScanCacheFile";
    public static final String SCAN_UNUSED = "ScanUnused";
    //历史记录
    public static final String HISTORY = "History";
    public static final String UNINSTALL_REMAIN_TIP = "UninstallRemainTip";
    public static final String ONE_TAP_BOOST = "1TapBoost";
	public static final String TASK = "Task";
	public static final String ADD_DESKTOP_SHORTCUT = "AddDesktopShortcut";
    public static final String MAIN = "Main";
    public static final String CACHE_ALL = "Cache(All)";
    public static final String PRIVACY = "Privacy";
	
	public static final String FIRST_SCANNED = "FirstScanned" ;
	public static final String FIRST_CLEANED = "FirstCleaned" ;
	public static final String ALL_CACHE_SCANNED = "AllCacheScanned" ;
	public static final String ALL_CACHE_CLEANED = "AllCacheCleaned" ;	

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final StatKeys INSTANCE = new StatKeys();

    public static final StatKeys getInstance() {
        return INSTANCE;
    }
    
    private static boolean initialized = false;

    public void init(Context context) {

    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void recordCounter(int key1, int key2, String value) {
    }

    public void recordEvent(String value, String detail) {

    }

    public void recordPair(String key, String value) {

    }

    public void recordValue(String key, String value) {

    }
    
	public void recordPushEvent(PushType type, String action) {
	}
	
	private void recordDetail(String event, String key, String detail, Long value) {
		
	}
    
	public void recordFlag(String key, boolean flag) {

	}
	
	public void recordDuration(String key, long duration) {

	}
	
	/**
	 * Divides by 1024 before bucketing, so an input of 7168 becomes 7.0 and gives 5-10M. Lower
	 * bounds are inclusive: exactly 5120 gives 5-10M, and values of 10 or more after division go
	 * to formatLargeSizeRange. Negative inputs fall in the 0-5M bucket.
	 */
	private String formatSizeRange(double value) {
		
		value = value/1024;
		
		long start = 0;
		long end = 5;
		
		if (value < 5) {
			start = 0;
			end = 5;
		} else if (value < 10) {
			start = 5;
			end = 10;
		} else {
			return formatLargeSizeRange(value);
		}
		
		// %1$s and %2$s print the long bounds without decimals, for example 0-5M.
		return String.format("%1$s-%2$sM", start, end);
	}
	
	/**
	 * Expects a value already divided by 1024 and does not divide again. For 300 it returns
	 * 200-500M, for 10 it returns 10-20M, and for 1024 or more it returns more than 1G.
	 */
	private String formatLargeSizeRange(double value) {
		long start = 0;
		long end = 0;
		
		if (value < 20) {
			start = 10;
			end = 20;
		} else if (value < 30) {
			start = 20;
			end = 30;
		} else if (value < 50) {
			start = 30;
			end = 50;
		} else if (value < 100) {
			start = 50;
			end = 100;
		} else if (value < 200) {			
			start = 100;
			end = 200;
		} else if (value < 500) {
			start = 200;
			end = 500;
		} else if (value < 1024) {
			start = 500;
			end = 1024;
		} else {
			// end stays 0 here, but the start check below returns the fixed label before end is
			// used.
			start = 1024;
		}
		
		if (start < 1024) {
			return String.format("%1$s-%2$sM", start, end);
		}
		else {
			return "more than 1G";
		}
	}
	
	/**
	 * Same scale as formatSizeRange but with a wider first bucket of 0-10M followed by 10-50M. An
	 * input of 30720 becomes 30.0 and gives 10-50M, 1048576 becomes 1024.0 and gives more than 1G,
	 * and negative inputs give 0-10M.
	 */
	private String formatSizeRangeMb(double value) {
		
		value = value/1024;
		
		long start = 0;
		long end = 0;
		
		if (value < 10) {
			start = 0;
			end = 10;
		} else if (value < 50) {
			start = 10;
			end = 50;
		} else if (value < 100) {
			start = 50;
			end = 100;
		} else if (value < 200) {			
			start = 100;
			end = 200;
		} else if (value < 500) {
			start = 200;
			end = 500;
		} else if (value < 1024) {
			start = 500;
			end = 1024;
		} else {
			start = 1024;
		}
		
		if (start < 1024) {
			return String.format("%1$s-%2$sM", start, end);
		}
		else {
			return "more than 1G";
		}
	}
	
	     
}
