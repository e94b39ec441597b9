package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.dao.DaoFactory;
import com.alterel.locker.R;
import com.alterel.service.NotificationListener;
import com.alterel.service.NotifyManager;
import com.alterel.service.PermanentService;
import com.alterel.cover.data.AppNotifyFilterModel;
import com.alterel.cover.data.CoverAppModel;
import com.alterel.cover.data.NotifyFilterManager;
import com.alterel.settings.NotificationAppfilterSettingActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.stats.CoverAppSwitcher;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The app icons on the cover: the recent apps the service hands over IPC, swiping one right to
 * open it, the spring back of a short swipe, badges and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverAppIconsTest extends CoverTestBase {

    private static final String[] APPS = {"com.example.mail", "com.example.chat", "com.example.news"};

    /**
     * Each test is a new process: no notification pending, no app filter and no binding from an
     * earlier test.
     */
    @Before
    public void newProcess() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.alterel.sync.binder.BinderManager"), "instance", null);
        ReflectionHelpers.setStaticField(NotifyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NotifyFilterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DaoFactory.class, "appNotifyFilterDao", null);
    }

    /** The apps the user opened lately, PermanentService serving them, and the cover showing them. */
    private CoverViewContainer showCoverWithApps() throws Exception {
        return showCoverWithApps(APPS);
    }

    private CoverViewContainer showCoverWithApps(String[] apps) throws Exception {
        installRecentApps(apps);
        return awaitApp(forceShowServedByPermanentService(), apps[0]);
    }

    private static boolean shows(CoverViewContainer cover, String pkg) {
        return cover.findAppIndex(pkg) >= 0;
    }

    private static List<String> shownPackages(CoverViewContainer cover) {
        List<String> result = new ArrayList<String>();
        for (Object o : cover.getAppIcons()) {
            CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) o;
            if (icon.getItemView().getVisibility() == View.VISIBLE && icon.getAppModel() != null) {
                result.add(icon.getPackageName());
            }
        }
        return result;
    }

    @Test
    public void theRecentAppsShowAndASwipeRightPastHalfTheScreenOpensOne() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        List<String> shown = shownPackages(cover);
        for (String pkg : APPS) {
            assertTrue(shown + " lacks " + pkg, shown.contains(pkg));
        }
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(APPS[1]));
        int[] at = new int[2];
        icon.getItemView().getLocationOnScreen(at);
        float y = at[1] + icon.getItemView().getHeight() / 2f;
        float x = at[0] + icon.getItemView().getWidth() / 2f;
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // A short swipe springs back and opens nothing.
        drag(overlay(), x, y, x + 20, y, 300);
        advance(1000);
        assertNull(nextActivity(Object.class));
        assertTrue(cover.isAttached());

        // The panel the tap opened moved the icons: the finger goes where the icon is now.
        icon.getItemView().getLocationOnScreen(at);
        y = at[1] + icon.getItemView().getHeight() / 2f;
        drag(overlay(), x, y, x + width / 2f + 10, y, 200);
        advance(2000);
        Intent started = awaitStartedApp();
        assertEquals(APPS[1], started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
        assertFalse(cover.isAttached());
    }

    /**
     * The latest start of another app, skipping this app's own screens. The cover opens apps from
     * its worker thread (RunAfterFlagTask), so the start may come after the cover is gone.
     */
    private Intent startedApp() {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && started.getComponent() != null
                && started.getComponent().getClassName().startsWith("com.alterel")) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /** Waits (up to 10 s) for the cover to start another app; answers that start. */
    private Intent awaitStartedApp() throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = startedApp()) != null));
        return started[0];
    }

    /** Waits (up to 10 s) for the cover to hold the given count of the package's notifications. */
    private static void awaitCount(CoverViewContainer cover, String pkg, int count) throws InterruptedException {
        await(() -> cover.notificationCache.getCount(pkg) == count);
    }

    /** Holds a finger beside the badge, on the icon, and lifts it; answers the panel's texts. */
    private String[] holdAndRead(CoverViewContainer cover, TextView badge) {
        int[] at = new int[2];
        badge.getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        overlay().dispatchTouchEvent(MotionEvent.obtain(down, down,
                MotionEvent.ACTION_DOWN, at[0] - 10, at[1] + 20, 0));
        advance(300);
        assertEquals(View.VISIBLE, cover.dragTrackView.getVisibility());
        TextView message = (TextView) cover.dragTrackView.findViewById(R.id.app_msg);
        String[] texts = {((TextView) cover.dragTrackView.findViewById(R.id.app_label)).getText().toString(),
                message.getVisibility() == View.VISIBLE ? message.getText().toString() : null,
                cover.lockDesc.getText().toString(),
                cover.notificationTime.getVisibility() == View.VISIBLE ? cover.notificationTime.getText().toString() : null};
        overlay().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, at[0] - 10, at[1] + 20, 0));
        advance(1000);
        return texts;
    }

    @Test
    public void aNotificationPutsItsCountOnTheAppsIconAndHoldingItShowsItsMessageWithDetailsOn() throws Exception {
        String notes = "com.example.notes";
        PackageInfo info = new PackageInfo();
        info.packageName = notes;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = notes;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        installRecentApps(APPS[0], APPS[1], notes);
        CoverViewContainer cover = awaitApp(forceShowServedByPermanentService(), APPS[0]);
        post(notes, "Ann", "Lunch at noon?");
        TextView count = awaitBadge(cover, notes);
        assertEquals("1", count.getText().toString());
        assertEquals(1, cover.notificationCache.getCount(notes));

        // "Show message details" is off at first: holding the icon shows the app's name and the
        // time, not what the message says.
        String[] shown = holdAndRead(cover, count);
        assertEquals("Notes", shown[0]);
        assertNull(shown[1]);
        assertEquals("", shown[2]);
        assertEquals(app.getString(R.string.quick_notifition_now), shown[3]);

        // With it on, the title and text the app posted (the notification's extras).
        PrefsManager.getInstance(app).setLockerEnableMessagePreview3(true);
        shown = holdAndRead(cover, awaitBadge(cover, notes));
        assertEquals("Notes", shown[0]);
        assertEquals("Ann", shown[1]);
        assertEquals("Lunch at noon?", shown[2]);
    }

    /** Puts a finger on the app's icon: its message shows on the screen, beside the held icon. */
    private MotionEvent holdBesideItsMessage(CoverViewContainer cover, String pkg) {
        MotionEvent press = press((CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(pkg)));
        advance(50);
        int[] icon = new int[2];
        int[] title = new int[2];
        cover.appDragView.getLocationOnScreen(icon);
        cover.dragTrackView.findViewById(R.id.app_msg).getLocationOnScreen(title);
        assertTrue(title[0] >= icon[0] + cover.appDragView.getWidth());
        assertTrue(title[0] < app.getResources().getDisplayMetrics().widthPixels);
        return press;
    }

    /**
     * The column and the held icon's place in the track are at the left edge, where the gestures
     * start them: the message shows beside the held icon, and a slide right crosses the screen.
     * The panel slid away with the app comes back for the next hold.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aHeldIconShowsItsMessageBesideItAndASlideRightOpensTheApp() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        PrefsManager.getInstance(app).setLockerEnableMessagePreview3(true);
        post(APPS[1], "Ann", "Lunch at noon?");
        post(APPS[0], "Bob", "Call me");
        awaitBadge(cover, APPS[1]);
        MotionEvent press = holdBesideItsMessage(cover, APPS[1]);

        // Held briefly (a long hold turns to the icon's menu), then slid to the right edge.
        float right = app.getResources().getDisplayMetrics().widthPixels - 1;
        for (int i = 1; i <= 10; i++) {
            advance(10);
            overlay().dispatchTouchEvent(MotionEvent.obtain(press.getDownTime(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, press.getX() + (right - press.getX()) * i / 10, press.getY(), 0));
        }
        overlay().dispatchTouchEvent(MotionEvent.obtain(press.getDownTime(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, right, press.getY(), 0));
        assertEquals(APPS[1], awaitStartedApp().getComponent().getPackageName());

        // The cover goes once the icon's slide has ended; the next show holds another app.
        assertTrue(await(() -> !cover.isAttached()));
        awaitBadge(forceShowAgain(), APPS[0]);
        holdBesideItsMessage(cover, APPS[0]);
    }

    /** An app installed while the service runs opens by a slide right, as the others do. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void anAppInstalledWhileTheServiceRunsOpensByASlide() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        install("com.example.maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        assertTrue(await(() -> shows(cover, "com.example.maps")));
        View icon = ((CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex("com.example.maps"))).getItemView();
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        float x = at[0] + icon.getWidth() / 2f;
        float y = at[1] + icon.getHeight() / 2f;
        drag(overlay(), x, y, x + app.getResources().getDisplayMetrics().widthPixels / 2f + 10, y, 200);
        assertEquals("com.example.maps", awaitStartedApp().getComponent().getPackageName());
    }

    /** The app posts a message, then a tap on its icon opens its panel over the row; answers the tap. */
    private MotionEvent openPanel(CoverViewContainer cover, String pkg) throws InterruptedException {
        post(pkg, "Ann", "Lunch at noon?");
        awaitBadge(cover, pkg);
        MotionEvent press = press((CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(pkg)));
        advance(50);
        overlay().dispatchTouchEvent(MotionEvent.obtain(press.getDownTime(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, press.getX(), press.getY(), 0));
        advance(1000);
        assertEquals(View.VISIBLE, cover.dragTrackView.getVisibility());
        return press;
    }

    /**
     * A new message for the app whose panel is open starts the panel's timeout again, so the
     * panel still closes after the wait.
     */
    @Test
    public void aNewMessageForTheOpenPanelStartsItsTimeoutAgain() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        openPanel(cover, APPS[1]);
        post(APPS[1], "Ann", "Or at one?");
        awaitCount(cover, APPS[1], 2);
        advance(6000);
        assertEquals(View.GONE, cover.dragTrackView.getVisibility());
    }

    /** The track moves with the finger; the slide's speed is the finger's all the same. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aFastSlideAcrossTheOpenPanelOpensTheApp() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        MotionEvent tap = openPanel(cover, APPS[1]);
        // 120 dp, more than 80 dp and less than half the screen, in 60 ms.
        drag(overlay(), tap.getX(), tap.getY(), tap.getX() + 120, tap.getY(), 60);
        assertEquals(APPS[1], awaitStartedApp().getComponent().getPackageName());
    }

    /** A short slide across the open panel springs the held copy back over the panel's icon. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aShortSlideAcrossTheOpenPanelLeavesTheCopyOverThePanelsIcon() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        MotionEvent tap = openPanel(cover, APPS[1]);
        drag(overlay(), tap.getX(), tap.getY(), tap.getX() + 20, tap.getY(), 300);
        advance(1000);
        assertTrue(cover.isAttached());
        int[] copy = new int[2];
        int[] panelIcon = new int[2];
        cover.appDragView.getLocationOnScreen(copy);
        cover.dragTrackView.findViewById(R.id.drag_dummy_view).getLocationOnScreen(panelIcon);
        assertEquals(panelIcon[0], copy[0]);
        assertEquals(panelIcon[1], copy[1]);
    }

    /** The settings screen's main switch row, then the dialog's OK. */
    private static void confirmSwitch(NotificationAppfilterSettingActivity screen) {
        screen.findViewById(R.id.setting_enable_quick_notification_layout).performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theSettingsScreensSwitchesApplyToTheCoverAtOnceAndSwitchingOnBringsThePendingBack() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        post(APPS[1], "Bob", "Call me");
        post(APPS[2], "Ann", "Lunch at noon?");
        awaitCount(cover, APPS[1], 1);
        awaitCount(cover, APPS[2], 1);

        // Settings → notifications: the chat app switched off leaves the cover's list at once.
        NotificationAppfilterSettingActivity screen = Robolectric.buildActivity(
                NotificationAppfilterSettingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.app_list);
        assertTrue(await(() -> list.getAdapter() != null));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (APPS[1].equals(((AppNotifyFilterModel) list.getAdapter().getItem(i)).getPackageName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        awaitCount(cover, APPS[1], 0);
        assertEquals(0, cover.notificationCache.getCount(APPS[1]));
        assertEquals(1, cover.notificationCache.getCount(APPS[2]));

        // The main switch off: none stays; on again: the pending message is back with its badge.
        confirmSwitch(screen);
        awaitCount(cover, APPS[2], 0);
        assertEquals(0, cover.notificationCache.getCount(APPS[2]));
        confirmSwitch(screen);
        assertEquals("1", awaitBadge(cover, APPS[2]).getText().toString());
        assertEquals("Ann", cover.notificationCache.getLatest(APPS[2]).title);
        assertEquals(0, cover.notificationCache.getCount(APPS[1]));
    }

    @Test
    public void pagesHoldSixAppsUpToThreeAndTheBadgeCapsAt999() {
        CoverViewContainer cover = forceShowFromLauncher();
        assertEquals(0, cover.getPageCount());
        int[][] appsToPages = {{1, 1}, {6, 1}, {7, 2}, {12, 2}, {13, 3}, {30, 3}};
        for (int[] row : appsToPages) {
            cover.appModels = models(row[0]);
            cover.hasExtraApp = false;
            assertEquals(row[0] + " apps", row[1], cover.getPageCount());
        }
        // The game box entry takes no place of its own.
        cover.appModels = models(13);
        cover.hasExtraApp = true;
        assertEquals(2, cover.getPageCount());

        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(0);
        CoverAppModel model = (CoverAppModel) models(1).get(0);
        TextView count = (TextView) icon.getItemView().findViewById(R.id.count);
        for (int[] row : new int[][]{{999, 999}, {1000, -1}}) {
            CoverNotification notification = new CoverNotification();
            notification.pkg = model.getPackageName();
            notification.title = "t" + row[0];
            notification.time = row[0];
            notification.count = row[0];
            cover.notificationCache.addNotification(model.getPackageName(), notification);
            icon.bindModel(model);
            assertEquals(row[1] < 0 ? "999+" : "" + row[1], count.getText().toString());
            assertEquals(View.VISIBLE, count.getVisibility());
        }
    }

    private static List models(int n) {
        List<CoverAppModel> models = new ArrayList<CoverAppModel>();
        for (int i = 0; i < n; i++) {
            CoverAppModel model = new CoverAppModel();
            model.setPackageName("com.example.app" + i);
            models.add(model);
        }
        return models;
    }

    @Test
    public void holdingAnIconVibratesDimsItAndItsMenuHidesTheApp() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(APPS[1]));
        MotionEvent press = press(icon);
        float x = press.getX();
        float y = press.getY();
        long down = press.getDownTime();
        advance(700);
        assertNotNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertEquals(0.1f, icon.getItemView().getAlpha(), 0.01f);
        for (Object o : cover.getAppIcons()) {
            if (o != icon) {
                assertEquals(1f, ((CoverViewContainer.AppIcon) o).getItemView().getAlpha(), 0.01f);
            }
        }
        overlay().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        advance(500);
        assertTrue(cover.isAttached());
        // Released in place: the held icon is selected and its menu opens on the cover.
        assertEquals(CoverMode.SELECT, cover.coverMode);
        View hide = overlay().findViewById(R.id.hide_mode);
        assertTrue(hide != null && hide.isShown());
        assertTrue(overlay().findViewById(R.id.edit_mode).isShown());
        hide.performClick();
        advance(500);
        assertEquals(CoverMode.HIDE, cover.coverMode);
        assertFalse(hide.isShown());
        overlay().findViewById(R.id.dialog_positive_btn).performClick();
        // The cover's slots are bound again from the list that the service reloads on its threads.
        assertTrue(await(() -> !shows(cover, APPS[1])));
        assertTrue(shows(cover, APPS[0]));
        assertTrue(DaoFactory.getAppFilterManager(app).removePackage(APPS[1]));
    }

    @Test
    public void draggingTheIconsUpTurnsToTheNextPageAndDownBack() throws Exception {
        String[] apps = appPackages(9);
        CoverViewContainer cover = showCoverWithApps(apps);
        assertEquals(2, cover.getPageCount());
        List<String> first = shownPackages(cover);
        assertEquals(6, first.size());

        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(0);
        int[] at = new int[2];
        icon.getItemView().getLocationOnScreen(at);
        float x = at[0] + icon.getItemView().getWidth() / 2f;
        float y = at[1] + icon.getItemView().getHeight() / 2f;
        drag(overlay(), x, y, x, y - 100, 300);
        List<String> second = awaitPage(cover, 1);
        assertFalse(second.isEmpty());
        for (String pkg : second) {
            assertFalse(pkg, first.contains(pkg));
        }

        icon.getItemView().getLocationOnScreen(at);
        y = at[1] + icon.getItemView().getHeight() / 2f;
        drag(overlay(), x, y, x, y + 100, 300);
        assertEquals(first, awaitPage(cover, 0));
    }

    private List<String> awaitPage(CoverViewContainer cover, int page) throws Exception {
        // The turn sets the page at once; the slots are bound once the cover's worker thread has
        // reloaded the list (AppListUpdateTask) and the slide has run.
        await(() -> cover.getCurrentPage() == page && !cover.isBusy() && page * 6 < cover.appModels.size()
                && ((CoverViewContainer.AppIcon) cover.getAppIcons().get(0)).getAppModel() == cover.appModels.get(page * 6));
        advance(1000);
        assertEquals(page, cover.getCurrentPage());
        return shownPackages(cover);
    }

    @Test
    public void restingMidSwipeOffersTheAppsUsuallyOpenedNextAndReleasingOnOneOpensIt() throws Exception {
        String[] next = {"com.example.maps", "com.example.shop", "com.example.bank", "com.example.music",
                "com.example.games"};
        for (String pkg : next) {
            install(pkg);
            CoverAppSwitcher.getInstance(app).onSwitch(APPS[0], pkg);
        }
        CoverViewContainer cover = showCoverWithApps();
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(APPS[0]));
        MotionEvent press = press(icon);
        float x = press.getX();
        float y = press.getY();
        long down = press.getDownTime();
        View root = overlay();
        for (int i = 1; i <= 5; i++) {
            advance(20);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + 6 * i, y, 0));
        }
        advance(600);
        assertTrue(cover.dragMode);
        // The other five slots turn to the apps opened after this one.
        List<String> offered = shownPaths(cover);
        for (String pkg : next) {
            assertTrue(offered + " lacks " + pkg, offered.contains(pkg));
        }
        int slot = cover.findAppIndex(APPS[0]) == 0 ? 1 : 0;
        CoverViewContainer.AppIcon target = (CoverViewContainer.AppIcon) cover.getAppIcons().get(slot);
        int[] at = new int[2];
        target.getItemView().getLocationOnScreen(at);
        float ty = at[1] + target.getItemView().getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                x + 30, ty, 0));
        advance(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + 30, ty, 0));
        advance(2000);
        assertEquals(offered.get(slot), awaitStartedApp().getPackage());
        assertFalse(cover.isAttached());
    }

    private static List<String> shownPaths(CoverViewContainer cover) {
        List<String> result = new ArrayList<String>();
        for (Object o : cover.getAppIcons()) {
            result.add("" + ReflectionHelpers.getField(o, "iconPath"));
        }
        return result;
    }

    /** The page-flip zone lies below the six-row page: a phone-sized screen reaches it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void anIconHeldAndDraggedToTheBottomEdgeGoesOntoTheNextPage() throws Exception {
        String[] apps = appPackages(9);
        CoverViewContainer cover = showCoverWithApps(apps);
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(2);
        String held = icon.getPackageName();
        MotionEvent press = press(icon);
        float x = press.getX();
        float y = press.getY();
        long down = press.getDownTime();
        advance(700);
        float bottom = app.getResources().getDisplayMetrics().heightPixels - 5;
        for (int i = 1; i <= 40; i++) {
            advance(10);
            overlay().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y + (bottom - y) * i / 40, 0));
        }
        // Resting at the edge for half a second flips to the next page.
        advance(1500);
        assertEquals(1, cover.getCurrentPage());
        overlay().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, bottom, 0));
        advance(1500);
        // Dropped there, the held app closes the next page.
        List<String> shown = shownPackages(cover);
        assertEquals(1, cover.getCurrentPage());
        assertEquals(held, shown.get(shown.size() - 1));
    }
}
