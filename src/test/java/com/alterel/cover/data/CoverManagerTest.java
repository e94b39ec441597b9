package com.alterel.cover.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alterel.dao.DaoFactory;
import com.alterel.model.AppInfo;
import com.alterel.service.NotifyManager;
import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CoverManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PermanentService> service;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        install("com.example.mail");
        install("com.example.chat");
        save("com.example.mail", 2);
        save("com.example.chat", 9);
    }

    @After
    public void tearDown() {
        PendingWork.finish();
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void loadsSortsAndFollowsPackageAndLocaleChanges() throws Exception {
        int sent = broadcastCount();
        service = Robolectric.buildService(PermanentService.class).create();
        CoverManager manager = CoverManager.getInstance();
        awaitUpdate(sent, "com.example.mail", true);
        // The app opened more often leads; the service's own package is no candidate.
        List<String> cover = packagesOf(manager.getAllModels());
        assertTrue(cover.toString(), cover.indexOf("com.example.chat") >= 0);
        assertTrue(cover.toString(), cover.indexOf("com.example.chat") < cover.indexOf("com.example.mail"));
        assertFalse(cover.contains(app.getPackageName()));
        // The user can place the candidates, then the site box.
        List<String> placeable = packagesOf(manager.getRecentAppModels());
        assertEquals(CoverAppModel.SITE_NAVIGATION_PACKAGE, placeable.get(placeable.size() - 1));

        // An app with a pending notification leads, and the cover is woken for it.
        finishQueuedUpdates();
        sent = broadcastCount();
        Notification mail = new Notification();
        mail.tickerText = "New mail";
        NotifyManager.getInstance().postNotification(mail, "com.example.mail", null);
        awaitUpdate(sent, () -> manager.getAllModels().subList(0, 1), "com.example.mail", true);
        assertTrue(anyUpdateSince(sent, CoverBroadcastConstants.EXTRA_WAKEUP));
        assertEquals("New mail", ((CoverAppModel) manager.getAllModels().get(0)).getNotify().getContent());

        sent = broadcastCount();
        install("com.example.news");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.news")));
        awaitUpdate(sent, "com.example.news", true);

        sent = broadcastCount();
        // A removed app goes, its pending notification with it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.mail");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
        awaitUpdate(sent, "com.example.mail", false);

        // The game database shipped with the app is installed; a package it lists is a game when
        // it is installed, and the games make the game box placeable.
        SQLiteDatabase games = SQLiteDatabase.openDatabase(UpdateConfig.getGameDbPath(), null, 0);
        games.execSQL("INSERT INTO TAB_GAME (pkgname) VALUES (?)", new Object[]{"com.example.game".hashCode() + ""});
        games.close();
        sent = broadcastCount();
        install("com.example.game");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        awaitUpdate(sent, () -> manager.getVisibleModels(), "com.example.game", true);
        assertFalse(packagesOf(manager.getAllModels()).contains("com.example.game"));
        assertTrue(packagesOf(manager.getRecentAppModels()).contains(CoverAppModel.GAMEBOX_PACKAGE));

        finishQueuedUpdates();
        sent = broadcastCount();
        app.sendBroadcast(new Intent("com.alterel.locker.broad_locale_change").setPackage(app.getPackageName()));
        awaitUpdate(sent, "com.example.chat", true);
        assertFalse(anyUpdateSince(sent, CoverBroadcastConstants.EXTRA_WAKEUP));
    }

    /**
     * A data update that finishes while the cover runs (on Wi-Fi, from NetReqManager's 12-hour
     * alarm) reloads the cover's data: the packages of the new notify config join the cloud set,
     * and the installed, used apps that the new game table names fill the game box.
     */
    @Test
    public void aFinishedDataUpdateReloadsTheCoverData() throws Exception {
        FreshProcess.start();
        List<String> games = List.of("com.example.racing", "com.example.chess", "com.example.puzzle");
        for (String game : games) {
            install(game);
            save(game, 3);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        service = Robolectric.buildService(PermanentService.class).create();
        awaitUpdate(0, "com.example.racing", true);
        CoverManager manager = CoverManager.getInstance();
        assertTrue(manager.getVisibleModels().isEmpty());
        PackageFilterManager filter = PackageFilterManager.getInstance();
        assertFalse(filter.isInCloudSet("com.example.flashlight"));

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (alarm.interval == 12 * AlarmManager.INTERVAL_HOUR) {
                alarm.operation.send();
            }
        }
        // DbDataHandler checks the data 40 s after the versions arrived.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!filter.isInCloudSet("com.example.flashlight")
                || !packagesOf(manager.getVisibleModels()).containsAll(games)) {
            assertTrue("no reload after the data update", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals("1.0.0.1", UpdateManager.getInstance().getDataVersion());
        assertTrue(filter.isInCloudSet("com.example.battery"));
    }

    @Test
    public void usageOrderPutsMoreOpensThenLaterOpensThenCompanionEntriesFirst() {
        SortByUsageComparator order = new SortByUsageComparator(null);
        CoverAppModel often = model("a", 5, 0L, CoverAppModel.TYPE_SYS_RECENT, 0);
        CoverAppModel rarely = model("b", 3, 99L, CoverAppModel.TYPE_SYS_RECENT, 0);
        CoverAppModel lately = model("c", 3, 100L, CoverAppModel.TYPE_SYS_RECENT, 0);
        CoverAppModel companion = model("d", 3, 99L, CoverAppModel.TYPE_CM_RECENT, 0);
        CoverAppModel heavy = model("e", 3, 99L, CoverAppModel.TYPE_SYS_RECENT, 4);
        assertTrue(order.compare(often, rarely) < 0);
        assertTrue(order.compare(rarely, often) > 0);
        assertTrue(order.compare(lately, rarely) < 0);
        assertTrue(order.compare(companion, rarely) < 0);
        assertTrue(order.compare(heavy, rarely) < 0);
        assertEquals(0, order.compare(rarely, model("f", 3, 99L, CoverAppModel.TYPE_SYS_RECENT, 0)));
    }

    private static CoverAppModel model(String pkg, int usage, long lru, int type, int weight) {
        CoverAppModel model = new CoverAppModel();
        model.setPackageName(pkg);
        model.setUsageCount(usage);
        model.setLruTime(lru);
        model.setType(type);
        model.setWeight(weight);
        return model;
    }

    private void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    private void save(String pkg, int opens) {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setTotalOpenCount(opens);
        info.setLastOpenTime(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        DaoFactory.getAppDetectDao(app).save(info);
    }

    private boolean anyUpdateSince(int before, String flag) {
        List<Intent> updates = listUpdates();
        for (Intent intent : updates.subList(before, updates.size())) {
            if (intent.getBooleanExtra(flag, false)) {
                return true;
            }
        }
        return false;
    }

    private int broadcastCount() {
        return listUpdates().size();
    }

    private List<Intent> listUpdates() {
        List<Intent> result = new ArrayList<Intent>();
        // The manager's thread broadcasts while this reads: take a copy, not an iterator.
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (CoverBroadcastConstants.ACTION_APP_LIST.equals(intent.getAction())) {
                result.add(intent);
            }
        }
        return result;
    }

    /**
     * Runs to its end what the manager's thread still has queued: a rebuild that changed the
     * place of the site box or the game box asks there for a waking one.
     */
    private static void finishQueuedUpdates() {
        shadowOf(CoverManager.getInstance().handler.getLooper()).idle();
    }

    /**
     * Runs the main looper (receivers) until the manager's thread broadcast a list update after
     * which the list (the cover's unless given) shows, or no longer shows, the package.
     */
    private void awaitUpdate(int before, String pkg, boolean shown) throws InterruptedException {
        awaitUpdate(before, () -> CoverManager.getInstance().getAllModels(), pkg, shown);
    }

    private void awaitUpdate(int before, Supplier<List> list, String pkg, boolean shown) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> updates = listUpdates();
            if (updates.size() > before
                    && packagesOf(list.get()).contains(pkg) == shown) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no list update " + (shown ? "with " : "without ") + pkg + ": "
                + packagesOf(list.get()));
    }

    private static List<String> packagesOf(List models) {
        List<String> result = new ArrayList<String>();
        for (Object o : models) {
            result.add(((CoverAppModel) o).getPackageName());
        }
        return result;
    }
}
