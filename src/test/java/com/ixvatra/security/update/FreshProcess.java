package com.ixvatra.security.update;

import android.app.Application;
import android.util.SparseArray;

import com.alterel.provider.DatebaseProvider;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.download.NetReqManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Test support. On a device a new Application means a new process; here every test gets a new
 * Application in the same JVM, while the static singletons of the update and cloud config modules
 * (with the context, receivers, alarms and monitor listeners they set up) stay from the first
 * Application that made them. start() waits for the app's own start to finish, and when those
 * singletons belong to an earlier Application, drops them and their monitor listeners and starts
 * the modules again the way MoSecurityApplication does in the main process.
 */
public final class FreshProcess {

    private static final String[] SINGLETONS = {
        "com.ixvatra.security.update.ApkUpdateChecker", "instance",
        "com.ixvatra.security.update.download.NetReqManager", "instance",
        "com.ixvatra.security.update.zipdownload.ZipDownloadManager", "instance",
        "com.ixvatra.security.update.zipdownload.ZipItemsDownloader", "instance",
        "com.ixvatra.security.update.zipdownload.ZipFileManager", "instance",
        "com.ixvatra.security.update.zipdownload.NetControlStore", "instance",
        "com.ixvatra.security.update.advert.manager.AdvLaunchManager", "instance",
        "com.ixvatra.security.update.advert.manager.AdvOnShowManager", "instance",
        "com.ixvatra.security.update.push.PushManager", "instance",
        "com.ixvatra.security.update.push.model.PushManager", "instance",
        "com.ixvatra.security.update.push.model.PushMonitor", "instance",
        "com.ixvatra.security.update.push.channel.PushChannelManager", "instance",
        "com.ixvatra.security.update.push.channel.PushMessageDbHelper", "sInstance",
        "com.alterel.recommend.RecommendController", "instance",
        "com.ixvatra.security.update.UpdateCheckTask", "appVersionIni",
        "com.ixvatra.security.update.UpdateCheckTask", "appInfoIni",
        "com.ixvatra.security.update.UpdateCheckTask", "dataVersionIni",
        "com.ixvatra.security.update.UpdateCheckTask", "dataInfoIni",
    };

    private FreshProcess() {
    }

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        long end = System.currentTimeMillis() + 20000;
        // initUpdateModules, the last step of the app's background start, records this time.
        while (prefs.getUpdateLibDateRecord() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ApkUpdateChecker checker = ApkUpdateChecker.getInstance();
        if (checker.context == app.getApplicationContext()) {
            return;
        }
        dropMonitorListeners();
        for (int i = 0; i < SINGLETONS.length; i += 2) {
            Field field = Class.forName(SINGLETONS[i]).getDeclaredField(SINGLETONS[i + 1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ApkUpdateChecker.getInstance();
        NetReqManager.getInstance();
    }

    /**
     * Gives the database provider to this test's Application. The host makes a provider for the
     * Application current when it is first looked up, so a worker of the earlier test's Application
     * (the label loader its background start runs) that looks it up while that test ends leaves one
     * that serves the earlier test's database file to every later reader.
     */
    public static void ownDatabaseProvider() {
        Robolectric.setupContentProvider(DatebaseProvider.class, "com.alterel.provider.locker.database");
    }

    private static void dropMonitorListeners() throws Exception {
        Field field = MonitorManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        SparseArray<?> listeners = (SparseArray<?>) field.get(MonitorManager.getInstance());
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                for (Iterator<?> it = ((List<?>) listeners.valueAt(i)).iterator(); it.hasNext();) {
                    Object registration = it.next();
                    Field listener = registration.getClass().getDeclaredField("listener");
                    listener.setAccessible(true);
                    String name = listener.get(registration).getClass().getName();
                    if (name.startsWith("com.ixvatra.security.update.") || name.startsWith("com.alterel.cloudconfig.")) {
                        it.remove();
                    }
                }
            }
        }
    }
}
