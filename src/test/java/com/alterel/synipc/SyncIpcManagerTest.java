package com.alterel.synipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.alterel.cover.data.AppFileterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.CoverManager;
import com.alterel.cover.data.GamePackageManager;
import com.alterel.dao.AppInfoUtil;
import com.alterel.dao.DaoFactory;
import com.alterel.model.AppInfo;
import com.alterel.service.PendingWork;
import com.alterel.settings2.PrefsManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.ServiceProcessChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SyncIpcManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String processName = ServiceProcessChecker.getProcessName();

    @After
    public void tearDown() {
        PendingWork.finish();
        ServiceProcessChecker.setProcessName(processName);
    }

    private static AppInfo saveAppInfo(Application app, String pkg, long lastOpen) {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setTotalOpenCount(3);
        info.setLastOpenTime(lastOpen);
        DaoFactory.getAppDetectDao(app).save(info);
        return info;
    }

    @Test
    public void theSocketChannelReachesTheServiceAndEachTransactionAnswers() throws Exception {
        ISyncIpcService service = SyncIpcManager.getInstance().getService();
        assertNotNull(service);
        assertTrue(service.isAvailable());
        // The calls are parcelled through the socket binder, not handed to the service object.
        assertFalse(service instanceof SyncIpcServiceImpl);

        PrefsManager prefs = PrefsManager.getInstance(app);
        service.saveBoolean("t5_bool", true);
        service.saveLong("t5_long", 1L << 40);
        service.saveInt("t5_int", -7);
        service.saveString("t5_string", "value");
        assertTrue(prefs.getBoolean("t5_bool", false));
        assertEquals(1L << 40, prefs.getLong("t5_long", 0));
        assertEquals(-7, prefs.getInt("t5_int", 0));
        assertEquals("value", prefs.getString("t5_string", null));

        saveAppInfo(app, "com.example.ipc", 123456789L);
        boolean listed = false;
        for (Object o : service.getAllAppInfos()) {
            listed |= "com.example.ipc".equals(((AppInfo) o).getPackageName());
        }
        assertTrue(listed);
        assertEquals(123456789L, service.getAppInfo("com.example.ipc").getLastOpenTime());
        assertNull(service.getAppInfo("com.example.none"));

        assertEquals("fallback", service.getCloudValue("t5_key", "t5_group", "fallback"));

        // Label and model pages: a page past the end is null, a short list comes whole.
        int labels = service.getLabelCount();
        assertNull(service.getLabelPage(labels, 1));
        int models = service.getAllModelCount();
        assertEquals(CoverManager.getInstance().getAllModels().size(), models);
        assertEquals(models, service.getAllModelPage(0, models + 1).size());
        assertEquals(CoverManager.getInstance().getFilteredModels().size(), service.getRecentModelCount());

        // Game updates: action 0 adds and removes the package from the games.
        GamePackageManager games = GamePackageManager.getInstance(app);
        assertFalse(service.addGame(0, "com.example.ipc.game", 0));
        assertTrue(games.isGame("com.example.ipc.game"));
        assertFalse(service.removeGame(0, "com.example.ipc.game"));
        assertFalse(games.isGame("com.example.ipc.game"));
        service.addGame(1, "com.example.ipc.game", 0);
        assertFalse(games.isGame("com.example.ipc.game"));

        // Hiding the site box stores its filter entry and switches the site box off.
        prefs.setLockerEnableSiteBox(true);
        int filters = service.getFilterAppCount();
        assertTrue(service.updateCustomApp(CoverAppModel.SITE_NAVIGATION_PACKAGE, true, false, false));
        assertFalse(prefs.isLockerEnableSiteBox());
        assertEquals(filters + 1, service.getFilterAppCount());
        boolean stored = false;
        for (Object o : service.getFilterApps(0, filters + 2)) {
            AppFileterModel model = (AppFileterModel) o;
            stored |= CoverAppModel.SITE_NAVIGATION_PACKAGE.equals(model.getPackageName()) && model.isFiltered();
        }
        assertTrue(stored);
    }

    /**
     * Holds the service process's worker threads until the latch opens. In the test JVM the
     * process role is one for all threads: work they pick up while a test acts as another process
     * would run in the wrong role.
     */
    private static CountDownLatch holdServiceThreads() {
        final CountDownLatch latch = new CountDownLatch(1);
        Runnable hold = () -> {
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        Handler cover = ReflectionHelpers.getField(CoverManager.getInstance(), "handler");
        cover.post(hold);
        BackgroundThread.getHandler().post(hold);
        return latch;
    }

    @Test
    public void anotherProcessReachesTheServiceProcessDataThroughTheChannel() throws Exception {
        saveAppInfo(app, "com.example.far", 987654321L);
        CountDownLatch serviceThreads = holdServiceThreads();
        ServiceProcessChecker.setProcessName(app.getPackageName() + ":ui");
        try {
            assertFalse(ServiceProcessChecker.isServiceProcess());
            assertEquals(987654321L, AppInfoUtil.getLastOpenTime("com.example.far"));
            assertTrue(AppInfoUtil.getAllAppInfos().containsKey("com.example.far"));
            // The game box settings add a game: the service process does it.
            SyncIpcManager.getInstance().getService().addGame(0, "com.example.far.game", 0);
        } finally {
            ServiceProcessChecker.setProcessName(processName);
            serviceThreads.countDown();
        }
        assertTrue(GamePackageManager.getInstance(app).isGame("com.example.far.game"));
    }

    @Test
    public void malformedOrUnknownRequestsGetNoReply() {
        SyncIpcManager.getInstance().getService();
        com.drarivik.duba.socketbinder.server.SocketServer server =
                com.drarivik.duba.socketbinder.server.SocketServer.findLocal(
                        com.drarivik.duba.socketbinder.IpcConstants.SOCKET_NAME);
        assertNotNull(server);
        assertNull(server.handleRequest(null));
        assertNull(server.handleRequest(new byte[7]));
        // funcID 10000, flags 0, empty parcel: no such transaction.
        assertNull(server.handleRequest(new byte[]{0, 0, 0x27, 0x10, 0, 0, 0, 0}));
        // isAvailable (FIRST_CALL_TRANSACTION) answers a reply parcel.
        assertNotNull(server.handleRequest(new byte[]{0, 0, 0, 1, 0, 0, 0, 0}));
    }
}
