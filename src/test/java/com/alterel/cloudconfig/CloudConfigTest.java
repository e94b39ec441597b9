package com.alterel.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.IniFile;
import com.ixvatra.security.util.TaskQueue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Every test's Application starts a cloud config round on the one process-wide queue, and a
     * round of an earlier test's Application may end in this one. Each test starts once they are
     * done, from the state of a first start.
     */
    @Before
    public void firstStartState() throws Exception {
        FreshProcess.start();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("cloud_config_refresh".equals(thread.getName())) {
                thread.join(20000);
            }
        }
        CloudConfigManager manager = CloudConfigManager.getInstance();
        manager.tryLoadConfig();
        Field queue = CloudConfigUpdater.class.getDeclaredField("taskRunner");
        queue.setAccessible(true);
        TaskQueue tasks = (TaskQueue) queue.get(manager.updater);
        long idleSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - idleSince < 500) {
            Thread.sleep(20);
            if (tasks.size() > 0 || taskRunning()) {
                idleSince = System.currentTimeMillis();
            }
        }
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setCloudUpdateTime(0);
        for (String file : new String[] {"main_cfg", "app_weather", "switch", "junk_settings", "string_info"}) {
            prefs.setCloudCfgVersion(file, "0");
        }
    }

    /** Whether the queue's worker is inside a task it took (a fetch in progress). */
    private static boolean taskRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (UpdateTaskListener.class.getName().equals(frame.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void refreshInstallsTheServersNewerFiles() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        String dir = configDir();
        CloudConfigManager.getInstance().refresh();
        waitFor(() -> prefs.getCloudUpdateTime() != 0);
        assertEquals("2", prefs.getCloudCfgVersion("app_weather"));
        assertTrue(new File(dir, "app_weather").isFile());
        assertFalse(new File(dir, "main_cfg.new").exists());
        assertEquals("3", prefs.getCloudCfgVersion("main_cfg"));
        assertEquals(1000, CloudConfigValues.getInt("app_weather", "app_weather_gps_non_request_range", -1));
        assertEquals(100, CloudConfigValues.getInt("junk_settings", "JunkReminderOriSize", -1));
    }

    /** A file whose bytes do not match the manifest's md5 is neither saved nor loaded. */
    @Test
    public void badMd5KeepsTheOldConfig() throws Exception {
        String dir = configDir();
        write(dir + "main_cfg", "[main_cfg]\nversion=1\n[promo]\nversion=1\n");
        write(dir + "promo", "[promo]\nbanner=old\n");
        assertFalse(CloudConfigManager.getInstance().tryLoadConfig());
        assertEquals("old", CloudConfigValues.getString("promo", "banner", "none"));

        IniFile manifest = new IniFile();
        manifest.loadFromBytes(("[main_cfg]\nversion=2\n[promo]\nversion=2\npath=cloud/switch.ini\n"
                + "md5=0123456789abcdef0123456789abcdef\n").getBytes(StandardCharsets.UTF_8));
        CloudCfgCache.getInstance().setListener(manifest);
        boolean[] ok = {true};
        CloudConfigManager.getInstance().updater.fetchFile(2, (type, succeeded, config, key) -> ok[0] = succeeded, "promo");
        assertFalse(ok[0]);
        assertFalse(new File(dir + "promo.new").exists());
        CloudConfigManager.getInstance().tryLoadConfig();
        assertEquals("old", CloudConfigValues.getString("promo", "banner", "none"));
    }

    @Test
    public void initServiceLoadsTheSavedConfig() throws Exception {
        String dir = configDir();
        write(dir + "main_cfg", "[main_cfg]\nversion=1\n[saved]\nversion=1\n");
        write(dir + "saved", "[saved]\nlimit=42\n");
        Intent intent = new Intent(CloudCfgInitService.ACTION_INIT_CLOUD_CFG);
        Robolectric.buildService(CloudCfgInitService.class, intent).create().startCommand(0, 1);
        waitFor(() -> CloudConfigValues.getInt("saved", "limit", 0) == 42);
    }

    static String configDir() {
        return MoSecurityApplication.getInstance().getDir("files", 0).getAbsolutePath() + "/cloud_config/";
    }

    static void write(String path, String text) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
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
