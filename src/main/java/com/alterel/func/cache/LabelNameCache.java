/*
 * Keeps app labels per package name in a singleton: an in-memory map backed by a database table.
 * start registers for package add and remove events and runs LabelLoadThread, which fills the map
 * and moves the state to ready. getLabelAuto routes main-process lookups to getLabel, which writes
 * through to the database, and other processes to getLabelCached, which only updates memory. Until
 * the cache is ready, both simply build the label from the package manager. Labels are localized,
 * so a changed system language clears both stores. getLabelCount and getLabelPage let the map be
 * read in pages.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.ArrayMap;

import com.alterel.cloudconfig.CloudConfigValues;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.LabelNameCacheDao;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LabelNameCache implements MonitorListener {

    private static final String LANGUAGE_PREF_NAME = "LabelNameUtil";

    private static final int LOG_BATCH_SIZE = 30;

    private static LabelNameCache instance = new LabelNameCache();

    Context context;

    PackageManager packageManager;

    /**
     * Lifecycle: idle until start, started while the load thread runs, then 3, which both loaded
     * and ready name.
     */
    private int STATE_IDLE = 1;
    private int STATE_STARTED = 2;
    private int STATE_LOADED = 3;
    int STATE_READY = 3; // 仅仅是个别名

    /**
     * Lookups use the memory map only when this is 3; before that they bypass caching.
     */
    int state;

    private final String languagePrefKey = "language_type_of_preference";

    private final String languageKey = "language_type";

    private String currentLanguage = null;

    /**
     * Maps each package name to its LabelNameModel; every access takes the LANGUAGE_PREF_NAME
     * lock.
     */
    private ArrayMap labelMap = new ArrayMap();

    /**
     * Snapshot of the map values that getLabelPage pages through; getLabelCount rebuilds it.
     */
    private List labelList = null;

    private LabelNameCache() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        packageManager = MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();
        state = STATE_IDLE;
    }

    /**
     * 开启lablecache
     */
    public synchronized void start() {
        // Synchronized, and only the idle state proceeds, so the listeners are registered and the
        // thread launched once.
        if (state == STATE_IDLE) {
            MonitorManager.getInstance().registerListener(MonitorManager.EVENT_PACKAGE_ADDED, this,
                    1342177279);
            MonitorManager.getInstance().registerListener(MonitorManager.EVENT_PACKAGE_REMOVED, this,
                    1342177279);
            state = STATE_STARTED;
            new LabelLoadThread(this).start();
        }

    }

    public static LabelNameCache getInstance() {
        return instance;
    }

    final void checkLanguageChange() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // The locale's language name; comparing it with the stored one detects a language change
        // between runs.
        String currentDesc = context.getResources().getConfiguration().locale.getDisplayLanguage();
        SharedPreferences sharePref = context.getSharedPreferences(languagePrefKey, Context.MODE_PRIVATE);
        try {
            currentLanguage = sharePref.getString(languageKey, "");
        } catch (Exception e) {
            // this is ok. never throw exception.

        }
        // A mismatch includes the first run, when nothing is stored yet. The database and map are
        // then cleared and the current name saved, so later loads see labels in the new language.
        if (currentLanguage == null || currentDesc == null || !currentLanguage.equals(currentDesc) || sharePref == null) {
            // 当前保存和数据库里的语言类型不相同，不使用db
            if (sharePref != null) {
                // 清除DB缓存
                LabelNameCacheDao cacheDao = DaoFactory.getLabelNameCacheDao(this.context);
                cacheDao.deleteAll();
                synchronized (LANGUAGE_PREF_NAME) {
                    labelMap.clear();
                }
                sharePref.edit().putString(languageKey, currentDesc).commit();
            }
        }

    }

    private void removeLabel(String pkgName) {
        // Called on both install and removal: the stale entry is dropped, then rebuilt from the
        // package manager. For a removed package the lookup fails, so the entry stays gone; for a
        // new one the fresh label is stored.
        if (Build.VERSION.SDK_INT >= 9) {
            LabelNameCacheDao cacheDao = DaoFactory.getLabelNameCacheDao(this.context);
            synchronized (LANGUAGE_PREF_NAME) {
                cacheDao.deleteByPkgName(pkgName);
                labelMap.remove(pkgName);
            }

            LabelNameModel model = buildLabelModel(pkgName, null);
            if (model != null) {
                putModelToMemory(pkgName, model);
                cacheDao.insertIfAbsent(model);
            }

        } else {
            synchronized (LANGUAGE_PREF_NAME) {
                labelMap.remove(pkgName);
            }
            LabelNameModel model = buildLabelModel(pkgName, null);
            if (model != null) {
                putModelToMemory(pkgName, model);
            }
        }
    }

    final void loadInstalledLabels() {
        if (packageManager == null) {
            return;
        }

        // Each installed package goes through getLabelAuto, which, once the database is loaded,
        // fills missing labels and refreshes outdated ones.
        List installedPkgs = InstalledPackageCache.getInstance().getInstalledPackages();

        PackageInfo packageInfo;
        for (int nLen = 0; nLen < installedPkgs.size(); ++nLen) {
            packageInfo = (PackageInfo) installedPkgs.get(nLen);
            getLabelAuto(packageInfo.packageName, packageInfo);
        }

    }

    private LabelNameModel buildLabelModel(String packageName, PackageInfo packageInfo) {
        LabelNameModel model = null;
        // Without a PackageInfo it looks the package up, and an unknown package leaves the model
        // null.
        if (null == packageInfo) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (null != packageInfo) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            model = new LabelNameModel();
            model.labelName = appInfo.loadLabel(packageManager).toString();
            if (model.labelName == null) {
                model.labelName = model.pkgName;
            }
            model.pkgName = packageName;
            // lastUpdateTime needs API 9, so older releases store 0.
            if (Build.VERSION.SDK_INT >= 9) {
                model.updateTime = packageInfo.lastUpdateTime;
            } else {
                model.updateTime = 0;
            }

        }

        return model;
    }

    /**
     * 耗时方法,但是保证唯一性
     * 
     * @param pkgName 包名
     */
    public String getLabel(String pkgName, PackageInfo pkgInfo) {
        // Defaults to the package name, which is returned when no label can be built.
        String ret = pkgName;

        if (state == STATE_READY || state == STATE_LOADED) {
            LabelNameModel model = getModelFromMemory(pkgName);
            if (model == null) {
                // On a miss it builds the label, then keeps it in memory and, from API 9, in the
                // database.
                LabelNameModel resultModel = buildLabelModel(pkgName, pkgInfo);
                if (resultModel != null) {
                    putModelToMemory(pkgName, resultModel);
                    if (Build.VERSION.SDK_INT >= 9) {
                        LabelNameCacheDao cacheDao = DaoFactory.getLabelNameCacheDao(this.context);
                        cacheDao.insertIfAbsent(resultModel);
                    }
                }

                if (resultModel != null) {
                    ret = resultModel.labelName;
                }
            } else {
                boolean changed = false;
                if (Build.VERSION.SDK_INT >= 9) {
                    // An entry is stale only when the caller passes a PackageInfo with a newer
                    // update time: a stored 1000 against 2000 triggers a rebuild. Without a
                    // PackageInfo the stored label is used as is.
                    if (pkgInfo != null && model.updateTime < pkgInfo.lastUpdateTime) {
                        changed = true;
                    }
                } else {
                    // skip
                }

                LabelNameModel resultModel = model;

                if (changed) {
                    resultModel = buildLabelModel(pkgName, pkgInfo);
                    if (resultModel != null) {
                        LabelNameCacheDao cacheDao = DaoFactory.getLabelNameCacheDao(this.context);
                        // Replaces the stored row by deleting the old id and inserting the rebuilt
                        // model.
                        cacheDao.deleteById(model.id);
                        cacheDao.insertIfAbsent(resultModel);
                        putModelToMemory(pkgName, resultModel);
                    } else {
                        // If the rebuild fails, the old label is kept.
                        resultModel = model;
                    }
                }
                ret = resultModel.labelName;
            }

        } else {
            LabelNameModel model = buildLabelModel(pkgName, pkgInfo);
            if (model != null) {
                ret = model.labelName;
            }
        }

        return ret;
    }

    /**
     * 耗时方法,在不同进程会重复加载
     */
    public String getLabelCached(String pkgName, PackageInfo pkgInfo) {
        // Same lookup as getLabel but without database reads or writes; getLabelAuto uses it
        // outside the main process.
        String ret = pkgName;

        if (state == STATE_READY || state == STATE_LOADED) {
            LabelNameModel model = getModelFromMemory(pkgName);
            LabelNameModel resultModel = null;
            if (model == null) {
                resultModel = buildLabelModel(pkgName, pkgInfo);
                if (resultModel != null) {
                    putModelToMemory(pkgName, resultModel);
                }

                if (resultModel != null) {
                    ret = resultModel.labelName;
                }
            } else {
                boolean changed = false;
                if (Build.VERSION.SDK_INT >= 9) {
                    if (pkgInfo != null && model.updateTime < pkgInfo.lastUpdateTime) {
                        changed = true;
                    }
                } else {
                    // skip
                }

                resultModel = model;

                if (changed) {
                    resultModel = buildLabelModel(pkgName, pkgInfo);
                    if (resultModel != null) {
                        putModelToMemory(pkgName, resultModel);
                    } else {
                        resultModel = model;
                    }
                }
                ret = resultModel.labelName;
            }

        } else {
            LabelNameModel model = buildLabelModel(pkgName, pkgInfo);
            if (model != null) {
                ret = model.labelName;
            }
        }
        return ret;
    }

    public String getLabelAuto(String pkgName, PackageInfo pkgInfo) {
        // The main process uses the database-backed lookup; other processes use the memory-only
        // one.
        if (ServiceProcessChecker.isMainProcess()) {
            return getLabel(pkgName, pkgInfo);
        } else {
            return getLabelCached(pkgName, pkgInfo);
        }
    }

    private LabelNameModel getModelFromMemory(String pkgName) {
        // The lock is an interned string constant, shared by every map and list access in this
        // class.
        synchronized (LANGUAGE_PREF_NAME) {
            return (LabelNameModel) labelMap.get(pkgName);
        }
    }

    void putModelToMemory(String pkgName, LabelNameModel model) {
        synchronized (LANGUAGE_PREF_NAME) {
            labelMap.put(pkgName, model);
        }
    }

    final void loadCacheFromDb() {
        // 这个值可以控制label name cache 开关
        boolean open = CloudConfigValues.getBoolean("switch", "label_name_cache_switch", true);
        // With the switch off, the state stays started, so loadInstalledLabels only builds labels
        // without caching them.
        if (open) {
            if (Build.VERSION.SDK_INT >= 9) {
                LabelNameCacheDao cacheDao = DaoFactory.getLabelNameCacheDao(context);
                List list = cacheDao.getAll();
                synchronized (LANGUAGE_PREF_NAME) {
                    if (list != null && list.size() > 0) {
                        LabelNameModel model;
                        Iterator itr = list.iterator();
                        while (itr.hasNext()) {
                            model = (LabelNameModel) itr.next();
                            // Rows lacking a label, a package name or a non-negative id are
                            // skipped.
                            if (model.id >= 0 && model.labelName != null && model.pkgName != null) {

                                labelMap.put(model.pkgName, model);
                            }
                        }
                    }
                }
            }
            state = STATE_LOADED;
        }
    }

    public int getLabelCount() {
        synchronized (LANGUAGE_PREF_NAME) {
            // Rebuilds the snapshot, so call this before paging if the pages are to match the
            // count.
            labelList = new ArrayList(labelMap.values());
            int ret = labelList.size();
            return ret;
        }
    }

    public List getLabelPage(int offset, int length) {
        synchronized (LANGUAGE_PREF_NAME) {
            if (labelList == null) {
                labelList = new ArrayList(labelMap.values());
            }

            List result = null;
            // A page that runs past the end yields null rather than a short list: with 65 labels,
            // (60, 5) returns five and (60, 30) returns null.
            if (offset + length > labelList.size()) {
                result = null;
            } else {
                result = labelList.subList(offset, offset + length);
            }

            return result;
        }
    }

    @Override
    public int onEvent(int event, Object arg0, Object arg1) {
        if (event == MonitorManager.EVENT_PACKAGE_ADDED) {
            // 安装时清除labelname cache
            Intent i = (Intent) arg1;
            // The intent's data is a package: URI, and its scheme-specific part is the package
            // name.
            String packageName = i.getData().getSchemeSpecificPart();
            removeLabel(packageName);

        } else if (event == MonitorManager.EVENT_PACKAGE_REMOVED) {
            // 删除时清除labelname cache
            Intent i = (Intent) arg1;
            String removedPackageName = i.getData().getSchemeSpecificPart();
            removeLabel(removedPackageName);
        }
        // Both events refresh the entry the same way, and the return value is always 0.
        return 0;
    }
}
