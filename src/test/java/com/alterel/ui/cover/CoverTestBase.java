package com.alterel.ui.cover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.dao.DaoFactory;
import com.alterel.locker.R;
import com.alterel.model.AppInfo;
import com.alterel.service.NotificationListener;
import com.alterel.service.PendingWork;
import com.alterel.service.PermanentService;
import com.ixvatra.security.update.FreshProcess;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the cover the way the program does (MainActivity → LockerService) and gives the tests
 * the host's view of it: the overlay window, started intents, touches and the main looper.
 */
public abstract class CoverTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ServiceController<LockerService> service;
    protected ServiceController<PermanentService> permanent;

    @Before
    public void ownDatabaseProvider() {
        FreshProcess.ownDatabaseProvider();
    }

    @After
    public void stopService() {
        PendingWork.finish();
        if (permanent != null) {
            permanent.destroy();
        }
        if (service != null) {
            service.destroy();
            idle();
        }
    }

    /** Runs the start intent of LockerService the way the host delivers it. */
    protected LockerService startService(Intent intent) {
        if (service == null) {
            service = Robolectric.buildService(LockerService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
        idle();
        return service.get();
    }

    /** The launcher's first start: MainActivity force-shows the cover through LockerService. */
    protected CoverViewContainer forceShowFromLauncher() {
        Robolectric.buildActivity(MainActivity.class).setup();
        startService(nextService(LockerService.class));
        return LockerService.getCoverContainer();
    }

    /** A launcher app of the given package, with a main activity. */
    protected void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Launcher apps the user opened lately, the first one most often and most recently. */
    protected void installRecentApps(String... packages) {
        for (int i = 0; i < packages.length; i++) {
            install(packages[i]);
            AppInfo info = new AppInfo();
            info.setPackageName(packages[i]);
            info.setTotalOpenCount(10 - i);
            info.setLastOpenTime(System.currentTimeMillis() - 60_000L * (i + 1));
            DaoFactory.getAppDetectDao(app).save(info);
        }
    }

    /** The packages com.example.app0 to com.example.app(count - 1), for a cover with many apps. */
    protected static String[] appPackages(int count) {
        String[] packages = new String[count];
        for (int i = 0; i < count; i++) {
            packages[i] = "com.example.app" + i;
        }
        return packages;
    }

    /** PermanentService serving the cover's IPC, then the launcher's first start. */
    protected CoverViewContainer forceShowServedByPermanentService() {
        permanent = Robolectric.buildService(PermanentService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PermanentService.class),
                permanent.get().onBind(new Intent(app, PermanentService.class)));
        return forceShowFromLauncher();
    }

    /** Waits (up to 10 s) for the app lists the service sends to put the package on the cover. */
    protected static CoverViewContainer awaitApp(CoverViewContainer cover, String pkg) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline && cover.findAppIndex(pkg) < 0) {
            Thread.sleep(20);
            idle();
        }
        return cover;
    }

    /**
     * Waits (up to 10 s) for a result that the program's worker threads or the stand-in server
     * produce, letting the main looper's time pass meanwhile; answers whether it came.
     */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            Thread.sleep(20);
            advance(20);
        }
        return true;
    }

    /**
     * Lets the given time pass frame by frame, for views whose animations post themselves again
     * at once: the looper runs a bounded number of tasks per 16 ms frame.
     */
    public static void runFrames(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long time = 0; time < millis; time += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** The app posts a message; the notification listener, which has access, gets it. */
    protected void post(String pkg, String title, String text) {
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onBind(new Intent(app, NotificationListener.class));
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .build();
        listener.onNotificationPosted(new StatusBarNotification(pkg, pkg, 7, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    /** The badge of the package's icon on the cover, once its icon shows (up to 10 s). */
    protected static TextView awaitBadge(CoverViewContainer cover, String pkg) throws InterruptedException {
        TextView[] count = new TextView[1];
        assertTrue(await(() -> {
            int index = cover.findAppIndex(pkg);
            count[0] = index < 0 ? null : (TextView) ((CoverViewContainer.AppIcon) cover.getAppIcons().get(index))
                    .getItemView().findViewById(R.id.count);
            return count[0] != null && count[0].getVisibility() == View.VISIBLE;
        }));
        return count[0];
    }

    /** A later force show (the guide's, the settings'), with the cover service running. */
    protected CoverViewContainer forceShowAgain() {
        LockerService.forceShowCover(app);
        startService(nextService(LockerService.class));
        return LockerService.getCoverContainer();
    }

    protected Intent nextService(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    protected Intent nextActivity(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The system windows (overlays) the app has added, bottom to top. */
    protected View overlay() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View top = null;
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                top = view;
            }
        }
        return top;
    }

    protected void setScreenOn(boolean on) {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the animations and delayed posts of the next milliseconds run. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves what the view shows as a PNG under the build dir, to look at. */
    protected static void screenshot(View view, String name) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), name + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /** Puts a finger down on the middle of the icon, through the overlay; answers the press. */
    protected MotionEvent press(CoverViewContainer.AppIcon icon) {
        int[] at = new int[2];
        icon.getItemView().getLocationOnScreen(at);
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                at[0] + icon.getItemView().getWidth() / 2f, at[1] + icon.getItemView().getHeight() / 2f, 0);
        overlay().dispatchTouchEvent(MotionEvent.obtain(press));
        return press;
    }

    /** A tap on the middle of the view, through its window: the view on top there gets it. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(50);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger drag on the view from (x0, y0) to (x1, y1) over the given time, then lifted. */
    protected static void drag(View view, float x0, float y0, float x1, float y1, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            advance(millis / steps);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
