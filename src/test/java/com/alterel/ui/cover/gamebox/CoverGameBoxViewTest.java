package com.alterel.ui.cover.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.GamePackageManager;
import com.alterel.cover.data.NavigationEntry;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.ui.cover.CoverScreenGameHintActivity;
import com.alterel.settings.GameBoxSettingActivity;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;
import com.ixvatra.security.update.FreshProcess;
import com.ixvatra.security.update.UpdateConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The game box track of the cover: the entries the service hands over IPC with a trailing add
 * slot; a tap launches a game, the add slot opens the game box settings, a long press and the
 * hide dialog remove a game.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverGameBoxViewTest extends CoverTestBase {

    private static final String[] GAMES = {"com.example.chess", "com.example.golf"};
    private static final String CHAT = "com.example.chat";

    private CoverGameBoxView showGameBox() throws Exception {
        installRecentApps(GAMES);
        for (String game : GAMES) {
            GamePackageManager.getInstance(app).addGamePackage(game);
        }
        CoverViewContainer cover = forceShowServedByPermanentService();
        CoverGameBoxView box = cover.getGameBoxPage();
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && box.getGameCount() < GAMES.length) {
            Thread.sleep(20);
            idle();
            box.reload();
        }
        box.show(100, cover.getRootView(), 0);
        advance(300);
        return box;
    }

    private static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(50);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(400);
    }

    private static void tapItem(CoverGameBoxView box, int position) {
        View child = box.gameList.getChildAt(position - box.gameList.getFirstVisiblePosition());
        tap(box.gameList, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }

    @Test
    public void theBoxShowsTheGamesAndTheAddSlotAndTheFirstLaunchShowsTheGameHint() throws Exception {
        CoverGameBoxView box = showGameBox();
        assertTrue(box.isShowing());
        assertEquals(GAMES.length + 1, box.adapter.getCount());

        shadowOf(app).clearNextStartedActivities();
        tapItem(box, 0);
        advance(2000);
        Intent hint = nextActivity(CoverScreenGameHintActivity.class);
        assertNotNull(hint);
        assertEquals(1, PrefsManager.getInstance(app).getLockerScreenGameboxLaunchCount());

        // The second launch starts the game itself; the tenth shows the hint again.
        shadowOf(app).clearNextStartedActivities();
        NavigationEntry golf = (NavigationEntry) box.games.get(1);
        box.launch(golf, System.currentTimeMillis(), null);
        idle();
        assertEquals(GAMES[1], launchedPackage());
        PrefsManager.getInstance(app).setLockerScreenGameboxLaunchCount(9);
        box.launch(golf, System.currentTimeMillis(), null);
        idle();
        assertNotNull(nextActivity(CoverScreenGameHintActivity.class));
    }

    private String launchedPackage() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            String pkg = started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage();
            if (pkg != null && !pkg.equals(app.getPackageName())) {
                return pkg;
            }
        }
        return null;
    }

    @Test
    public void aLongPressAndTheHideDialogRemoveAGame() throws Exception {
        CoverGameBoxView box = showGameBox();
        View first = box.gameList.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        box.gameList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(1000);
        box.gameList.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, y, 0));
        advance(300);
        assertTrue(box.isDeleteMode());
        View indicator = box.gameList.getChildAt(0).findViewById(R.id.app_hide_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        String label = ((NavigationEntry) box.games.get(0)).getUrl();
        indicator.performClick();
        advance(300);
        // The dialog names the game that "Hide" takes out of the box.
        TextView message = box.container.findViewById(R.id.dialog_content_view);
        assertTrue(message.getText().toString(), message.getText().toString().contains(label));
        View dialog = box.container.findViewById(R.id.dialog_positive_btn);
        assertNotNull(dialog);
        dialog.performClick();
        advance(300);
        assertEquals(GAMES.length - 1, box.getGameCount());
        assertFalse(GamePackageManager.getInstance(app).isGame(GAMES[0]));
    }

    @Test
    public void aGameLaunchedWithTheKeyguardHoldKeepsTheKeyguardOffWhileItIsInFront() throws Exception {
        PrefsManager.getInstance(app).setLockerGameboxDisableKeyguard(true);
        CoverGameBoxView box = showGameBox();
        setTopTask(GAMES[0]);
        shadowOf(app).clearNextStartedActivities();
        tapItem(box, 0);
        advance(2000);
        // No hint page with the hold on: the game itself starts.
        assertEquals(GAMES[0], launchedPackage());
        assertFalse(keyguardEnabled());
        advance(1000);
        assertFalse(keyguardEnabled());
        setTopTask("com.android.launcher");
        advance(500);
        assertTrue(keyguardEnabled());
    }

    private boolean keyguardEnabled() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("probe"));
        return lock.isEnabled();
    }

    private void setTopTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(packageName, packageName + ".Main");
        task.topActivity = task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    private static ImageView slot(CoverViewContainer cover, String pkg) {
        return ReflectionHelpers.getField(cover.getAppIcons().get(cover.findAppIndex(pkg)), "iconView");
    }

    /**
     * With both boxes on the cover, the game box's rebuilt icon goes onto the game box's slot and
     * leaves the site box's slot, which comes first, alone.
     */
    @Test
    public void aRebuiltGameBoxIconGoesOntoTheGameBoxSlot() throws Exception {
        PrefsManager.getInstance(app).setLockerEnableSiteBox(true);
        installRecentApps("com.example.mail", "com.example.chat", "com.example.news", "com.example.maps",
                GAMES[0], GAMES[1]);
        for (String game : GAMES) {
            GamePackageManager.getInstance(app).addGamePackage(game);
        }
        CoverViewContainer cover = awaitApp(awaitApp(forceShowServedByPermanentService(),
                CoverAppModel.GAMEBOX_PACKAGE), CoverAppModel.SITE_NAVIGATION_PACKAGE);
        ImageView gameSlot = slot(cover, CoverAppModel.GAMEBOX_PACKAGE);
        ImageView siteSlot = slot(cover, CoverAppModel.SITE_NAVIGATION_PACKAGE);
        idle();
        Drawable siteIcon = siteSlot.getDrawable();
        gameSlot.setImageDrawable(null);

        ((GameBoxListener) ReflectionHelpers.getField(cover, "gameBoxListener")).onBinderReady();
        // Up to the first change: the page update that follows binds both slots again.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        while (gameSlot.getDrawable() == null && siteSlot.getDrawable() == siteIcon
                && System.currentTimeMillis() < deadline) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertNotNull(gameSlot.getDrawable());
        assertSame(siteIcon, siteSlot.getDrawable());
    }

    /**
     * A data update on Wi-Fi (NetReqManager's 12-hour alarm) whose game table names installed,
     * used apps fills the box of the cover that was built before it.
     */
    @Test
    public void aDataUpdateFillsTheBoxOfTheCoverShowing() throws Exception {
        StandInServer.start();
        // A new process: no games that an earlier test added.
        FreshProcess.start();
        ReflectionHelpers.setStaticField(GamePackageManager.class, "instance", null);
        installRecentApps("com.example.racing", "com.example.chess", "com.example.puzzle");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        CoverViewContainer cover = awaitApp(forceShowServedByPermanentService(), "com.example.racing");
        CoverGameBoxView box = cover.getGameBoxPage();
        assertEquals(0, box.getGameCount());

        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(
                Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.interval == 12 * AlarmManager.INTERVAL_HOUR) {
                alarm.operation.send();
            }
        }
        // DbDataHandler checks the data 40 s after the versions arrived.
        long deadline = System.currentTimeMillis() + 30_000;
        while (box.getGameCount() < 3 && System.currentTimeMillis() < deadline) {
            advance(1000);
            Thread.sleep(20);
        }
        box.show(100, cover.getRootView(), 0);
        assertEquals(3 + 1, box.adapter.getCount());
    }

    /**
     * A list swap on the main looper (GameListUpdater) waits for a reload that is comparing the
     * games on another thread, instead of emptying the list under it.
     */
    @Test
    public void aListSwapWaitsForAReloadComparingTheGames() throws Exception {
        CoverGameBoxView box = showGameBox();
        Thread main = Thread.currentThread();
        Throwable[] failure = new Throwable[1];
        Thread reloading = new Thread(() -> {
            try {
                box.reload();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        CountDownLatch comparing = new CountDownLatch(1);
        NavigationEntry first = (NavigationEntry) box.games.get(0);
        // The reload's first read of a game pauses until the swap has emptied the list or waits.
        box.games = new ArrayList(box.games) {
            @Override
            public Object get(int index) {
                if (Thread.currentThread() == reloading && comparing.getCount() > 0) {
                    comparing.countDown();
                    long deadline = System.currentTimeMillis() + 10_000;
                    while (!isEmpty() && main.getState() != Thread.State.BLOCKED
                            && System.currentTimeMillis() < deadline) {
                        LockSupport.parkNanos(1_000_000);
                    }
                }
                return super.get(index);
            }
        };
        box.updateEntry(first);
        reloading.start();
        assertTrue(comparing.await(10, TimeUnit.SECONDS));
        idle();
        reloading.join(10_000);
        assertNull(failure[0]);
        assertEquals(GAMES.length, box.getGameCount());
    }

    /** The user's apps and games: the service places the box on the cover after the apps. */
    private CoverViewContainer showCoverWithTheBox() throws Exception {
        installRecentApps(CHAT, GAMES[0], GAMES[1]);
        for (String game : GAMES) {
            GamePackageManager.getInstance(app).addGamePackage(game);
        }
        CoverViewContainer cover = forceShowServedByPermanentService();
        assertTrue(await(() -> cover.findAppIndex(CoverAppModel.GAMEBOX_PACKAGE) >= 0));
        return cover;
    }

    /**
     * The box opened by a finger on its icon, then the cover hidden by a tap on the add slot: the
     * list reload that the hide queues releases the box on the main thread, so the cover's worker
     * lives on and a later message still reaches the cover.
     */
    @Test
    public void theBoxOpenedByAFingerAndTheCoverHiddenLeaveTheCoverUpdating() throws Exception {
        CoverViewContainer cover = showCoverWithTheBox();
        for (int i = 0; i < 5; i++) {
            assertTrue(await(() -> cover.findAppIndex(CoverAppModel.GAMEBOX_PACKAGE) >= 0));
            MotionEvent press = press((CoverViewContainer.AppIcon) cover.getAppIcons().get(
                    cover.findAppIndex(CoverAppModel.GAMEBOX_PACKAGE)));
            advance(50);
            overlay().dispatchTouchEvent(MotionEvent.obtain(press.getDownTime(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP, press.getX(), press.getY(), 0));
            advance(500);
            assertTrue(cover.getGameBoxPage().isShowing());
            tapItem(cover.getGameBoxPage(), GAMES.length);
            advance(2000);
            assertFalse(cover.isAttached());
            forceShowAgain();
            advance(1000);
        }
        post(CHAT, "Bob", "Hi");
        assertEquals("1", awaitBadge(cover, CHAT).getText().toString());
    }

    @Test
    public void uninstallingTheLastGamesTakesTheBoxOffTheCover() throws Exception {
        CoverViewContainer cover = showCoverWithTheBox();
        for (String game : GAMES) {
            shadowOf(app.getPackageManager()).deletePackage(game);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game)));
        }
        assertTrue(await(() -> cover.findAppIndex(CoverAppModel.GAMEBOX_PACKAGE) < 0));
        assertTrue(cover.findAppIndex(CHAT) >= 0);
    }

    /** A game of the game table installed while the service runs opens from the box, as the others do. */
    @Test
    public void aGameInstalledWhileTheServiceRunsOpensFromTheBox() throws Exception {
        CoverViewContainer cover = showCoverWithTheBox();
        SQLiteDatabase table = SQLiteDatabase.openDatabase(UpdateConfig.getGameDbPath(), null, 0);
        table.execSQL("INSERT INTO TAB_GAME (pkgname) VALUES (?)", new Object[]{"com.example.racing".hashCode() + ""});
        table.close();
        install("com.example.racing");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing")));
        CoverGameBoxView box = cover.getGameBoxPage();
        assertTrue(await(() -> {
            box.reload();
            return box.getGameCount() == GAMES.length + 1;
        }));
        // Past the hint page's first time: a tap starts the game itself.
        PrefsManager.getInstance(app).setLockerScreenGameboxLaunchCount(1);
        box.show(100, cover.getRootView(), 0);
        advance(300);
        int racing = 0;
        while (!"com.example.racing".equals(((CoverAppModel) box.games.get(racing)).getPackageName())) {
            racing++;
        }
        shadowOf(app).clearNextStartedActivities();
        tapItem(box, racing);
        advance(2000);
        assertEquals("com.example.racing", launchedPackage());
    }

    @Test
    public void theAddSlotOpensTheGameBoxSettings() throws Exception {
        CoverGameBoxView box = showGameBox();
        tapItem(box, GAMES.length);
        advance(2000);
        assertNotNull(nextActivity(GameBoxSettingActivity.class));
    }
}
