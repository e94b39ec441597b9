/*
 * Lazily creates one shared instance of each DAO and helper per process with double-checked
 * locking. The context passed on the first call for a type is the one that instance keeps, and
 * later calls ignore their argument.
 */
package com.alterel.dao;

import android.content.Context;

public final class DaoFactory {
    /**
     * One lock guards all six getters, so building one kind of DAO briefly blocks the first-time
     * creation of any other.
     */
    private static Object lock = new Object();
    /**
     * The fields are volatile so that a thread passing the unlocked null check sees a fully
     * constructed object, not a partly published one.
     */
    private static volatile LabelNameCacheDao labelNameCacheDao = null;
    private static volatile AppDetectDao appDetectDao = null;
    private static volatile AppFilterManager appFilterManager = null;
    private static volatile AppNotifyFilterDao appNotifyFilterDao = null;
    private static volatile CustomAppHelper customAppHelper = null;
    private static volatile CheckedAppDao checkedAppDao = null;

    /**
     * The check outside the lock skips locking once the instance exists. The repeated check inside
     * it stops two threads that both saw null from each building an instance.
     */
    public static LabelNameCacheDao getLabelNameCacheDao(Context context) {
        if (null == labelNameCacheDao) {
            synchronized (lock) {
                if (null == labelNameCacheDao) {
                    labelNameCacheDao = new LabelNameCacheDao(context);
                }
            }
        }
        return labelNameCacheDao;
    }

    /**
     * The same pattern serves AppInfoUtil, which fetches this DAO with the application context.
     */
    public static AppDetectDao getAppDetectDao(Context context) {
        if (appDetectDao == null) {
            synchronized (lock) {
                if (appDetectDao == null) {
                    appDetectDao = new AppDetectDao(context);
                } 
            }
        }

        return appDetectDao;
    }

    public static AppFilterManager getAppFilterManager(Context context) {
        if (appFilterManager == null) {
            synchronized (lock) {
                if (appFilterManager == null) {
                    appFilterManager = new AppFilterManager(context);
                }
            }
        }
        return appFilterManager;
    }

    public static AppNotifyFilterDao getAppNotifyFilterDao(Context context) {
        if (appNotifyFilterDao == null) {
            synchronized (lock) {
                if (appNotifyFilterDao == null) {
                    appNotifyFilterDao = new AppNotifyFilterDao(context);
                }
            }
        }
        return appNotifyFilterDao;
    }

    public static CustomAppHelper getCustomAppHelper(Context context) {
        if (customAppHelper == null) {
            synchronized (lock) {
                if (customAppHelper == null) {
                    customAppHelper = new CustomAppHelper(context);
                }
            }
        }
        return customAppHelper;
    }

    public static CheckedAppDao getCheckedAppDao(Context context) {
        if (checkedAppDao == null) {
            synchronized (lock) {
                if (checkedAppDao == null) {
                    checkedAppDao = new CheckedAppDao(context);
                }
            }
        }
        return checkedAppDao;
    }

}
