/*
 * Gathers per-uid usage (CPU time, network bytes, wakelock time, wakeups) from a battery
 * statistics snapshot. getInstance caches one reader holding the snapshot plus cpu0's current
 * frequency. The snapshot is read from the "batteryinfo" service and rebuilt through a Parcel into
 * BatteryStatsImpl. The reader is rebuilt after five minutes or on request. getUidUsage finds the
 * uid's entry and sums its process times, falling back to /proc/<pid>/stat when they are zero; it
 * then adds traffic, wakelock and wakeup figures.
 */
package com.alterel.util;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.BatteryStats;
import android.os.Build;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.alterel.func.process.UidUsage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProcessUsageReader {
    
    /**
     * Null when the snapshot could not be loaded; getUidUsage then returns null.
     */
    private SparseArray uidStats = null;
    /**
     * 0 when scaling_cur_freq was unreadable, which turns off the /proc fallback in getUidUsage.
     */
    private long cpuFrequency = 0;
    private static ProcessUsageReader instance = null;
    private static long lastRefreshTime = 0;
    private static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000L;
    
    private ProcessUsageReader() {
        uidStats = loadUidStats();
        cpuFrequency = parseLongOrZero(readCpuFrequency());
    }
    
    /**
     * Rebuilds when there is no instance, when forced or when expired, and stamps the time;
     * otherwise the cached snapshot may be up to five minutes old.
     */
    public static ProcessUsageReader getInstance(boolean bForceRefresh) {
        if(null == instance || bForceRefresh || isExpired()){
            instance = null;
            instance = new ProcessUsageReader();
            lastRefreshTime = System.currentTimeMillis();
        }

        return instance;
    }
    
    /**
     * A build at time t is stale at t+300001 ms but not at t+300000.
     */
    private static boolean isExpired() {
        return REFRESH_INTERVAL_MS < (System.currentTimeMillis() - lastRefreshTime);
    }

    /**
     * Any exception, including a missing service, leaves bStats null and yields null; on success
     * the uid table of the rebuilt stats is returned.
     */
    private SparseArray loadUidStats() {
        IBatteryStats bs = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
        
        SparseArray uidStats = null;
        BatteryStatsImpl bStats = null; 
        try {
            // getStatistics left IBatteryStats in API 35, so it is looked up at run time; where it
            // is missing the lookup throws and the snapshot stays empty.
            byte[] data = (byte[]) bs.getClass().getMethod("getStatistics").invoke(bs);
            Parcel p = Parcel.obtain();
            p.unmarshall(data, 0, data.length);
            // Rewinds after unmarshall so createFromParcel reads from the start of the data.
            p.setDataPosition(0);
            bStats = BatteryStatsImpl.CREATOR.createFromParcel(p);
            p.recycle();
        } catch(Exception ex) {}
        
        if(null == bStats ) return null;
        
        uidStats = bStats.getUidStats();
        
        return uidStats;
    }

    @TargetApi(8)
    public UidUsage getUidUsage(int uid, int pid, int since) {
        BatteryStats.Uid uidStat;
        
        if(null == uidStats ) return null;
        
        // only the stat types 0 to 3 are accepted, anything else falls back to 3
        if(since != 2 
                && since != 0 
                && since != 3
                && since != 1) since = 3;
        
        UidUsage uidUsage = new UidUsage();
        for(int u=0; u<uidStats.size(); u++){
            uidStat = (BatteryStats.Uid)uidStats.valueAt(u);
            if(uidStat.getUid() != uid) continue;

            Map idStats = uidStat.getProcessStats();
            if(idStats.size() > 0){
                for(Iterator it = idStats.entrySet().iterator(); it.hasNext();){
                    Map.Entry item = (Map.Entry) it.next();
                    BatteryStats.Uid.Proc ps = (BatteryStats.Uid.Proc)item.getValue();
                    // Each process time is multiplied by 10,000 before summing: user times 3 and 4
                    // give 70,000.
                    uidUsage.userTime += (1000 * 10 * ps.getUserTime(since));
                    uidUsage.systemTime += (1000 * 10 * ps.getSystemTime(since));
                    uidUsage.foregroundTime += (1000 * 10 * ps.getForegroundTime(since));
                }
            }
            
            // With no CPU time in the snapshot and a known frequency, the pid's /proc times are
            // used instead; a failed read keeps the zeros.
            if(uidUsage.userTime == 0 && uidUsage.systemTime == 0 && cpuFrequency != 0){
                ArrayList fre = new ArrayList();
                if(readProcessCpuTimes(pid, fre)){
                    uidUsage.userTime = (Long)fre.get(0);          //user clock time
                    uidUsage.systemTime = (Long)fre.get(1);          //system clock time
                }
            }
            
            // From API 8 traffic comes from TrafficStats per uid; earlier it is mobile plus wifi
            // bytes in the snapshot for the chosen stat type.
            if(Build.VERSION.SDK_INT > 7){
                uidUsage.rxBytes = TrafficStats.getUidRxBytes(uid);
                uidUsage.txBytes = TrafficStats.getUidTxBytes(uid);
            }
            else{
                uidUsage.rxBytes = uidStat.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_RX_DATA, since)
                        + uidStat.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_RX_DATA, since);
                uidUsage.txBytes = uidStat.getNetworkActivityBytes(BatteryStats.NETWORK_MOBILE_TX_DATA, since)
                        + uidStat.getNetworkActivityBytes(BatteryStats.NETWORK_WIFI_TX_DATA, since);
            }
            // TrafficStats returns -1 when per-uid counting is unsupported, so negatives are
            // clamped to 0.
            if(uidUsage.rxBytes < 0) uidUsage.rxBytes = 0;
            if(uidUsage.txBytes < 0) uidUsage.txBytes = 0;
            uidUsage.wakelockTime = wakelockTimeMs(uidStat);
            uidUsage.wakeups = wakeupCount(uidStat);

            break;
        }
        
        return uidUsage;
    }
    
    public UidUsage getUidUsageDefault(int uid, int pid) {
        return getUidUsage(uid, pid, 3);
    }
    
    /**
     * Sums each sensor timer's total for stat type 3, passing wall-clock time, and divides each
     * total by 1000; 0 for a null uid.
     */
    private long sensorTimeMs(BatteryStats.Uid uidStat){
        if(null == uidStat ) return 0;
        
        long sensorTime = 0;
        SparseArray sensorStats = uidStat.getSensorStats();
        for(int i = 0; i < sensorStats.size(); i++){
            BatteryStats.Uid.Sensor s = (BatteryStats.Uid.Sensor) sensorStats.valueAt(i);
            BatteryStats.Timer  gpsTimer = s.getSensorTime();
            if(null != gpsTimer){
                sensorTime += gpsTimer.getTotalTimeLocked(System.currentTimeMillis(), 3)/1000L;
            }
        }
        
        return sensorTime;
    }
    
    /**
     * Sums each wakelock's wake type 0 timer for stat type 3, passing elapsed realtime converted
     * from ms to µs, and divides each total by 1000.
     */
    private long wakelockTimeMs(BatteryStats.Uid uidStat){
        if(null == uidStat ) return 0;
        
        long wakeLockTime = 0;
        Map wakelockStats = uidStat.getWakelockStats();
        for(Iterator it = wakelockStats.entrySet().iterator(); it.hasNext();){
            Map.Entry item = (Map.Entry) it.next();
            BatteryStats.Uid.Wakelock wl = (BatteryStats.Uid.Wakelock) item.getValue();
            BatteryStats.Timer  wakelockTimer = wl.getWakeTime(0);
            if(null != wakelockTimer){
                wakeLockTime += wakelockTimer.getTotalTimeLocked(SystemClock.elapsedRealtime() * 1000L, 3)/1000L;
            }
        }
        return wakeLockTime;
    }
    
    /**
     * Always counts with stat type 3, whatever since value getUidUsage received. Entries with an
     * empty package name or a value that is not a Pkg are skipped.
     */
    private int wakeupCount(BatteryStats.Uid uidStat){
        if(null == uidStat ) return 0;
        
        int wc = 0;
        
        Map wakeupStats = uidStat.getPackageStats();
        if(null != wakeupStats && !wakeupStats.isEmpty()) {
            for (Map.Entry wupStatEntry : (Set<Map.Entry>) wakeupStats.entrySet()) {
                 if(null != wupStatEntry) {
                     String pkgName = (String) wupStatEntry.getKey();
                     BatteryStats.Uid.Pkg pkg = null;
                     try {
                         pkg= (BatteryStats.Uid.Pkg) wupStatEntry.getValue();
                     } catch (ClassCastException e) {
                     }
                    if(!TextUtils.isEmpty(pkgName) && null != pkg) {
                        // Wakeups are the sum of the package's wakeup alarm counters.
                        int count = 0;
                        for (Object counter : pkg.getWakeupAlarmStats().values()) {
                            count += ((BatteryStats.Counter) counter).getCountLocked(3);
                        }
                        if(0 != count)
                            wc += count;
                    }
                }
             }
         }
         return wc;
     }

    /**
     * Reads /proc/<pid>/stat whole and splits it on single spaces. When there are at least 17
     * fields, it scales fields 13 and 14 (0-based) by 1,000,000 / cpuFrequency: 500 at a frequency
     * of 2,000,000 gives 250. getUidUsage calls it only with a nonzero frequency. Returns false on
     * a missing file, read error or short line.
     */
    public boolean readProcessCpuTimes(int pid, ArrayList fre) {
        long user, system;
        String strUserTime = null;
        String strSysTime = null;
        String statFile      = "/proc/"+pid+"/stat";
        if(null == fre) return false;
        
        InputStream is = null;
        try {
            is = new FileInputStream(statFile);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int readedLength = 0;
            while((readedLength = is.read(buffer))!= -1){
                os.write(buffer, 0, readedLength);
            }
            String line = os.toString();
            os.close();
            
            if(null == line) return false;
            String[] segments = line.split(" ");
            if (segments != null && segments.length >= 17) {
                strUserTime = segments[13];
                strSysTime = segments[14];
            }
            else{
                return false;
            }
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }finally{
            //Close the streams
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(null == strUserTime || null == strSysTime) return false;
        user = parseLongOrZero(strUserTime) * 1000000 / cpuFrequency;
        system = parseLongOrZero(strSysTime) * 1000000 / cpuFrequency;
        // Inserting at 0 and 1 puts user and system where getUidUsage reads them, even if the list
        // already held items.
        fre.add(0, user);
        fre.add(1,system);
        return true;
    }

    /**
     * Long.parseLong throws NumberFormatException for null too, so null and "N/A" both give 0.
     */
    private long parseLongOrZero(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException nEx) {
        }
        return result;
    }

    /**
     * Returns the trimmed first line of cpu0's scaling_cur_freq, or "N/A" if it can't be opened or
     * read.
     */
    private String readCpuFrequency() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String frequency = "N/A";
        
        try {
            fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            bufferedReader = new BufferedReader(fileReader);
            frequency = bufferedReader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        
        return frequency;
    }
}
