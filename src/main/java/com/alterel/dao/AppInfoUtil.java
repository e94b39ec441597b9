/*
 * Reads app usage statistics from whichever side owns them. In the main process it calls the
 * AppDetectDao singleton, and for last-open time it checks AppInfoCache before the database. In
 * any other process it asks the service from SyncIpcManager over IPC. A RemoteException is printed
 * and mapped to null or 0.
 */
package com.alterel.dao;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alterel.model.AppInfo;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.watcher.AppInfoCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;

import java.util.List;
import java.util.Map;

public class AppInfoUtil {


    /**
     * The main-process path hands back the DAO's map unchanged, which can be empty. The remote
     * path returns null for a null or empty list. Each remote item is copied through the AppInfo
     * copy constructor into an ArrayMap keyed by package name, and an item whose copy throws is
     * skipped while the rest are kept.
     */
    public static Map getAllAppInfos(){
        if(ServiceProcessChecker.isMainProcess()){
            final AppDetectDao appDetectDao = DaoFactory.getAppDetectDao(MoSecurityApplication.getInstance().getApplicationContext());
            final Map appInfos = appDetectDao.getAllAppInfos();
            if (appInfos == null) {
                return null;
            }
            return appInfos;

        }else{
            try {
                List<AppInfo> appinfos = SyncIpcManager.getInstance().getService().getAllAppInfos();
                if(appinfos == null || appinfos.size() == 0){
                    return null;
                }
                Map map = new ArrayMap<String,AppInfo>();
                for(AppInfo info: appinfos){

                    try {
                        map.put(info.getPackageName(),new AppInfo(info));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return map;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    /**
     * Returns 0 for a null or empty package name, an unknown package, or a failed IPC call.
     */
    public static long getLastOpenTime(String pkgName){
        long lastOpenTime = 0 ;
        if(TextUtils.isEmpty(pkgName)){
            return lastOpenTime;
        }
        if(ServiceProcessChecker.isMainProcess()){
            // A cache hit takes precedence over the database, so a value newer in the cache than
            // in the table is the one returned.
            final AppInfo appInfo = AppInfoCache.getInstance().get(pkgName);
            if(appInfo != null){
                lastOpenTime = appInfo.getLastOpenTime();
            }else{
                final AppDetectDao appDetectDao = DaoFactory.getAppDetectDao(MoSecurityApplication.getInstance().getApplicationContext());
                lastOpenTime = appDetectDao.getLastOpenTime(pkgName);
            }
        }else{
            try {
                AppInfo appInfo = SyncIpcManager.getInstance().getService().getAppInfo(pkgName);
                if(appInfo != null){
                    lastOpenTime = appInfo.getLastOpenTime();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return lastOpenTime;
    }
}
