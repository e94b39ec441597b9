package com.ixvatra.security.update.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alterel.cover.data.CoverFileReader;
import com.alterel.cover.data.GamePackageManager;
import com.alterel.cover.data.NotifyConfig;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateManager;
import com.ixvatra.security.update.advert.manager.AdvLaunchManager;
import com.ixvatra.security.update.advert.manager.AdvOnShowManager;
import com.ixvatra.security.update.push.model.PushManager;
import com.ixvatra.security.update.zipdownload.ZipFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NetReqManagerTest {

    @Before
    public void startFresh() throws Exception {
        FreshProcess.start();
    }

    /**
     * The 12 h alarm fetches getversions.php. The newer "adresource" brings the op2 zip (whose
     * push INI the daemon's PushManager shows), "advlaunch" and "advonshow" the advert switches,
     * and "upDatabase" the data update, which downloads the newer modules, checks and installs them.
     */
    @Test
    public void versionsAlarmUpdatesZipResourcesAndData() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.interval == 12 * 3600000L) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "3".equals(prefs.getZipFileVersion()));
        assertEquals("3", ZipFileManager.getInstance().getZipVersion("op2"));
        // The advert switches of launch.php and onshow.php (version 2 each) are stored.
        waitFor(() -> "2".equals(prefs.getAdvLaunchDataVersion()) && "2".equals(prefs.getAdvOnshowDataVersion()));
        String launch = new String(Files.readAllBytes(new File(AdvLaunchManager.getInstance().getLocalPath()).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(launch, launch.contains("\"show_appwall\":true"));
        assertTrue(new File(AdvOnShowManager.getInstance().getLocalPath()).length() > 0);
        // The daemon process's push manager loads the op2 push INI as it starts.
        PushManager.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Locker tips", shadowOf(shadowOf(nm).getNotification(277)).getContentTitle().toString());

        // DbDataHandler checks the data 40 s after the versions arrived; the update replaces the
        // game list and the notify config that the app's version.ini registered, and their readers
        // find the new rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        waitFor(() -> "1.0.0.1".equals(UpdateManager.getInstance().getDataVersion()));
        assertEquals("2", prefs.getFileVersion("game"));
        assertTrue(GamePackageManager.getInstance(app).isPackageInDatabase("com.example.racing"));
        List<NotifyConfig> notify = CoverFileReader.readPackedList(UpdateConfig.getFilePath());
        assertEquals("com.example.flashlight".hashCode(), notify.get(0).count);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
