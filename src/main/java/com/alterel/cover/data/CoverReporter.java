/*
 * Builds and sends a UserStartAppReport for apps launched after an unlock, doing the work on its
 * own HandlerThread. reset, setUnlockInfo and report only post tasks, so these updates run on that
 * thread in the order they were called. A report needs unlock info set first. At most three
 * launches are reported per unlock; the third report clears the info.
 */
package com.alterel.cover.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.alterel.functionactivity.report.UserStartAppReport;
import com.alterel.func.process.DefaultProcessMatcher;
import com.ixvatra.security.AppConfig;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverReporter {
    /**
     * 行为监测开关
     */
    private static boolean enabled = true;
    
    private static CoverReporter instance = null;
    public synchronized static CoverReporter getInstance(){
        if(null == instance){
            instance = new CoverReporter();
        }
        return instance;
    }
    
    private Object lock = new Object();
    private HandlerThread thread = null;
    private Handler handler = null;
    private PackageManager packageManager = null;
    private DefaultProcessMatcher appFilter = null;
    
    CoverUnlockInfo unlockInfo = null;
    int reportCount = 0;
    
    /**
     * Starts the worker thread in the constructor, so the first getInstance call creates it.
     * Nothing here ever quits the thread.
     */
    CoverReporter(){
        super();
        appFilter = new DefaultProcessMatcher(MoSecurityApplication.getInstance());
        packageManager = MoSecurityApplication.getInstance().getPackageManager();
        thread = new HandlerThread("cover reporter");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    
    public void reset(){
        handler.post(new ReporterResetTask(this));        
    }
    
    public void setUnlockInfo(CoverUnlockInfo info){
        handler.post(new ReporterSetInfoTask(this, info));
    }
    
    public void report(final String packageName){
        handler.post(new ReporterReportTask(this, packageName));
    }
    
    /**
     * Runs on the worker thread. It returns silently when no unlock info is set, or when the
     * launched package is this app itself or a launcher. Otherwise it counts the launch, fills in
     * the report and sends it.
     */
    final void doReport(String packageName){
        if (unlockInfo == null) return;
        if (packageName.equals(AppConfig.getAppPackageName())) return;
        if (appFilter.isLauncherPackage(packageName)) return;
        
        reportCount++;

        ArrayList unlockedPkg = unlockInfo.unlockedPackages;
        UserStartAppReport report = new UserStartAppReport();
        // The position comes from the model list on the second counted launch, or on any launch
        // when unlockMode is 0. Otherwise unlockMode itself is recorded. Example: on the second
        // launch, a package at list index 4 gives position 5.
        if(enabled && (2 == reportCount || 0 == unlockInfo.unlockMode)){
            /**
             * 如果是点击推荐列表，求出点击的程序是第几号程序
             */
            try {
                List<CoverAppModel> list = CoverManager.getInstance().getAllModels();
                if(list != null){
                    // A list shorter than 18 entries with no match never reaches the index-17
                    // branch, so setSelPos is not called at all.
                    for(int i = 0; i < list.size(); i++) {
                        CoverAppModel model = list.get(i);
                        if(packageName.equals(model.getPackageName())){
                            report.setSelPos(i + 1);
                            break;
                        }
                        else if(17 == i ){
                            /**
                             * 如果在前18个申请程序中都未找到匹配项则忽略
                             */
                            report.setSelPos(0);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        else{
            report.setSelPos(unlockInfo.unlockMode);
        }
        report.setUnlockType(unlockInfo.unlockSource);
        report.setWakeupTime(unlockInfo.unlockTime);
        // The launch time is in seconds, the same unit as the install time below.
        report.setLaunchTime(System.currentTimeMillis() / 1000L);
        report.setRunApp(packageName);
        report.setUnlockTime(unlockInfo.lastUnlockTime);
        long time = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The install time is the APK file's last-modified time. An unknown package or a
            // missing file leaves it at 0.
            File file = new File(packageInfo.applicationInfo.publicSourceDir);
            if (file.exists()) {
                time = file.lastModified();
            }
        } catch (Exception e) {
            
        }
        // Milliseconds are turned into seconds by integer division: 12345 becomes 12.
        report.setAppInstallTime(time / 1000);
        report.setUnlockIndex(reportCount);
        
        fillReportFields(unlockedPkg, report);
        
        report.report();
        
        // After the third counted launch the state resets, so later launches are skipped until
        // setUnlockInfo supplies new info.
        if(reportCount > 2){
            reportCount = 0;
            unlockInfo = null;
        }
    }
    
    /**
     * Copies the first six unlocked package names into app1 to app6. Entries past six are dropped,
     * and missing entries leave their fields unset. unlockedPkg must not be null.
     */
    private void fillReportFields(List unlockedPkg, UserStartAppReport report){
        if(unlockedPkg.size() > 0){
            report.setApp1((String)unlockedPkg.get(0));
        }
        if(unlockedPkg.size() > 1){
            report.setApp2((String)unlockedPkg.get(1));
        }
        if(unlockedPkg.size() > 2){
            report.setApp3((String)unlockedPkg.get(2));
        }
        if(unlockedPkg.size() > 3){
            report.setApp4((String)unlockedPkg.get(3));
        }
        if(unlockedPkg.size() > 4){
            report.setApp5((String)unlockedPkg.get(4));
        }
        if(unlockedPkg.size() > 5){
            report.setApp6((String)unlockedPkg.get(5));
        }
    }
}
