/*
 * Runs the periodic fetch of a versions file as a process-wide singleton. getInstance builds it
 * once, attaches a ServerAddressManager, registers a VersionsAlarmReceiver for its own broadcast
 * action and schedules that broadcast every 12 hours. requestVersions records the request time in
 * PrefsManager and starts a VersionsFetchThread, which reads the static defaultUrl and
 * downloadPath and reports back through onEvent. A successful end event parses the file and
 * triggers the versions monitor; an unknown-host failure may switch to an IP-based URL and retry.
 */
package com.ixvatra.security.update.download;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArrayMap;

import com.base.config.FeatureSwitch;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.advert.AdvLaunchHandler;
import com.ixvatra.security.update.advert.AdvOnShowHandler;
import com.ixvatra.security.update.advert.DbDataHandler;
import com.ixvatra.security.update.advert.ZipDataHandler;
import com.ixvatra.security.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 更新功能中网络请求相关的部分
 */
public class NetReqManager implements DownloadListener {
    private static final String TAG = "NetReqManager";
    
    private static final String GET_VERSIONS_ACTION = "com.drarivik.alterel_get_versions";

    /**
     * 43,200,000 ms; serves as both the alarm's repeat period and the minimum gap refreshIfDue
     * keeps between requests.
     */
    private static final long INTERVAL_12_HOURS_MS = 3600000L * 12;
    private static final long ONE_HOUR_MS = 3600000L;
    private static final long TEN_MINUTES_MS = 10L * 60 * 1000;
    
    /**
     * Package-visible so VersionsFetchThread can pass it to the downloader as the listener.
     */
    static NetReqManager instance = null;
    
    ServerAddressManager ipManager = null;
    /**
     * Static so VersionsFetchThread can read them when it runs; downloadPath is set once in the
     * constructor, while defaultUrl switches between the fixed host URL and an IP-based URL.
     */
    static String downloadPath = null;
    static String defaultUrl = null;
    
    private final String relativeUrl = "/locker/getversions.php";
    private final String fullUrl = "http://update.example/locker/getversions.php";
    
    private Context appContext;
    
    /**
     * Field initializers run before this body, so handlers already exists even though it is
     * declared further down. ipManager is left null here and is set by getInstance.
     */
    private NetReqManager() {
        appContext = MoSecurityApplication.getInstance().getApplicationContext();
        defaultUrl = fullUrl;
        downloadPath = UpdateManager.getInstance().getFilePath("versions_get");
        handlers.add(new DbDataHandler());
        handlers.add(new ZipDataHandler());
        handlers.add(new AdvLaunchHandler());
        handlers.add(new AdvOnShowHandler());
    }

    /**
     * Indexes the list chosen by FeatureSwitch.isCn() with the current epoch second modulo its
     * size, so picks rotate over time; with two IPs, an odd second gives index 1. getIpList's
     * fallback addresses keep the list from being empty.
     */
    public String pickIp() {
        String ip = null;
        if (ipManager.getIpList(FeatureSwitch.isCn()).size() > 0) {
            int idx = (int)(System.currentTimeMillis() / 1000) % ipManager.getIpList(FeatureSwitch.isCn()).size();
            ip = (String) ipManager.getIpList(FeatureSwitch.isCn()).get(idx);
            
            DebugLog.getInstance().logSilently("get ip is :" + ip);
        }
        return ip;
    }
    
    private void resetUrl() {
        defaultUrl = fullUrl;
    }
    
    
    private String buildUrl() {
        String ip = null;
        String url = null;
        if (ipManager.getIpList(FeatureSwitch.isCn()).size() > 0) {
            int idx = (int)(System.currentTimeMillis() / 1000) % ipManager.getIpList(FeatureSwitch.isCn()).size();
            ip = (String) ipManager.getIpList(FeatureSwitch.isCn()).get(idx);
            url = "http://" + ip + relativeUrl;
        }
        
        return url;
    }
    
    /**
     * Synchronized so concurrent first calls create one instance and one alarm. The first
     * broadcast is due 10 ms from now; an RTC alarm does not wake the device and is delivered once
     * it is awake.
     */
    public static synchronized NetReqManager getInstance() {
        if (instance == null) {
            instance = new NetReqManager();
            instance.ipManager = new ServerAddressManager();
            instance.setupAlarm();
            instance.alarmManager.setRepeating(AlarmManager.RTC, System
                    .currentTimeMillis() + 10, INTERVAL_12_HOURS_MS, instance.alarmPendingIntent);
        }
        return instance;
    }
    
    public void unregisterReceiver() {
        if (appContext != null && null != receiver) {
            appContext.unregisterReceiver(receiver);
            tearDown();
        }
    }

    @Override
    public void onEvent(int type, int status, int percent, Object ext) {
        try {
            // status 1000 = success
            if (status != 1000) {
                String error_msg = ext != null && ext instanceof String ? (String)ext : "";
                DebugLog.getInstance().logSilently("error msg = "+error_msg + " nType = " +type);
            }
            switch (type) {
                case 1:
                    DebugLog.getInstance().logSilently("type begin download");
                    break;
                case 2:
                    break;
                case 3:
                    DebugLog.getInstance().logSilently("type end download");
                    if (status == 1000) {
                        handleDownloadSuccess();
                    } else {
                        handleDownloadFailure(type, status, percent, ext);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Zero at start, so the first unknown-host failure retries at once.
     */
    private long lastFailureTime = 0;

    /**
     * Retries at most once per ten minutes: a 1011 at 12:00 retries, one at 12:04 does not, one at
     * 12:11 does. defaultUrl stays IP-based until a later success calls resetUrl. onVersionsResult
     * gets false either way.
     */
    private void handleDownloadFailure(int type, int status, int percent, Object ext) {
        DebugLog.getInstance().logSilently("download failure");

        // end of download with status 1011 (unknown host): retry through a server ip
        if (type == 3 &&
                status == 1011 && 
                System.currentTimeMillis() - lastFailureTime > TEN_MINUTES_MS) {
            
            lastFailureTime = System.currentTimeMillis();
            
            // Set before requestVersions because the fetch thread reads the static defaultUrl when
            // it runs.
            defaultUrl = buildUrl();
            requestVersions();
            DebugLog.getInstance().logSilently("download failure, because of unknow host");
        }
        
        onVersionsResult(false, status);
    }

    private ArrayList handlers = new ArrayList();

    public void onVersionsResult(boolean result, int value) {}

    /**
     * readLine drops line breaks, so the file is joined into one string. A missing file is only
     * logged; FileReader then throws and no result is reported. A parse failure still reports true
     * with 1012, while success passes the version count.
     */
    private void handleDownloadSuccess() {
        File file = new File(downloadPath);
        if (!(file.isFile() && file.exists())) {
            DebugLog.getInstance().logSilently("not exist "+downloadPath);
        }
        BufferedReader reader = null;
        try {
            DebugLog.getInstance().logSilently("get version download Success");
            reader = new BufferedReader(new FileReader(file));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            String result = buffer.toString();
            boolean res = ipManager.parseVersions(result);
            if (res) {
                triggerMonitor();
            }
            if (res) {
                onVersionsResult(true, ipManager.getVersionCount());
            } else {
                onVersionsResult(true, 1012);
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exp2) {
                exp2.printStackTrace();
            }
        }
        
        // Reached even after a read or parse failure, so the next request goes back to the fixed
        // host URL.
        resetUrl();
    }
    
    private void triggerMonitor() {
        
        DebugLog.getInstance().logSilently("NetReqManager triggerMonitor");

        // This is ServerAddressManager's own map, which parseVersions clears and refills on each
        // parse.
        final ArrayMap versionMap = ipManager.getVersionMap();
        MonitorManager.getInstance().triggerMonitor(MonitorManager.MONITOR_TYPE_VERSIONS, versionMap, null);
    }
    
    public void refreshIfDue() {
        long last_request_time = PrefsManager.getInstance(appContext).getPollGetVersionsApiTime();
        if (last_request_time + INTERVAL_12_HOURS_MS < System.currentTimeMillis()) {
            requestVersions();
        } 
    }
    
    /**
     * Does nothing without a network or a URL. The time is stored before the thread starts, so a
     * request counts toward the 12-hour, 5-hour and 10-minute gates even if it later fails.
     */
    private void requestVersions() {
        if (NetworkUtils.isNetworkAvailable(appContext)
                && defaultUrl != null) {
            PrefsManager.getInstance(appContext).setVersionsRequestState(Boolean.valueOf(false));
            PrefsManager.getInstance(appContext).setPollGetVersionsApiTime(System.currentTimeMillis());
            
            Thread thread = new VersionsFetchThread(this);
            thread.setName("getversions");
            thread.start();
            
            
        }
    }
    
    private IntentFilter intentFilter = null;
    private AlarmManager alarmManager = null;
    private PendingIntent alarmPendingIntent = null;
    private Intent alarmIntent = null;
    private BroadcastReceiver receiver = null;
    
    /**
     * The receiver is registered as not exported, so broadcasts from other apps can't reach it;
     * the alarm's broadcast comes from this app's own PendingIntent.
     */
    private void setupAlarm() {
        
        if (appContext == null)
            return;
        
        intentFilter = new IntentFilter();
        intentFilter.addAction(GET_VERSIONS_ACTION);
        
        receiver = new VersionsAlarmReceiver(this);
        
        alarmIntent = new Intent();
        alarmIntent.setAction(GET_VERSIONS_ACTION);
        alarmPendingIntent = PendingIntent.getBroadcast(appContext, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
        appContext.registerReceiver(receiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
    }
    
    private void tearDown() {
    }

    /**
     * Two tiers: more than 5 hours (18,000,000 ms) since the last request always refetches;
     * otherwise a pending request is retried after 10 minutes. With a pending request 2 hours old
     * it refetches, with one 5 minutes old it does nothing.
     */
    public void onWifiConnected() {
        DebugLog.getInstance().logSilently("NetReqMananger wifiComing()");
        final long last_request_time = PrefsManager.getInstance(appContext).getPollGetVersionsApiTime();
        boolean has_pending_request = PrefsManager.getInstance(appContext).hasPendingVersionsRequest();
        if (last_request_time + ONE_HOUR_MS * 5 < System.currentTimeMillis()) {
            requestVersions();
        } else if (has_pending_request
                && last_request_time + TEN_MINUTES_MS < System.currentTimeMillis()) {
            requestVersions();
        }
    }
}
