package com.alterel.ui.cover.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.kinfoc.ReportSwitch;
import com.alterel.locker.R;
import com.alterel.settings.LocalWebActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;
import com.alterel.ui.cover.MainActivity;
import com.alterel.weather.LocationUpdateService;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The first-run guide as a later launch of MainActivity opens it: the welcome page, its links and
 * weather box, the two drag steps up to "Start Locker", and the 60 s timeout report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealViewAnimatorShadow.class)
public class CoverGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    /**
     * Each test is a new process on a device. nineoldandroids keeps its running animators in
     * statics, and one left running (the guide's hints repeat forever) would keep it from
     * scheduling frames for the next test's animators once the host clears the looper; so they
     * are cleared before and after each test.
     */
    @Before
    @After
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /** A later launch of the launcher activity, followed to the guide it opens. */
    private CoverGuideActivity launchGuide() {
        prefs.clearFirstLauncheMainActivity();
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        Intent next = nextStarted(CoverGuideActivity.class);
        assertNotNull("MainActivity opens the guide", next);
        CoverGuideActivity guide = Robolectric.buildActivity(CoverGuideActivity.class, next).setup().get();
        run(guide, 100);
        return guide;
    }

    private Intent nextStarted(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private boolean serviceStarted(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the given time pass as the device would: the looper runs and the screen draws frames
     * (the guide's phone fits its apps on its first draw, and view animations advance on draws).
     */
    static void run(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                        Bitmap.Config.ARGB_8888)));
            }
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Saves what a window shows, to look at: under -Dscreenshot.dir, else the temp dir. */
    static void screenshot(View decor, String name) throws Exception {
        if (decor.getWidth() == 0) {
            int width = decor.getResources().getDisplayMetrics().widthPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot.dir", System.getProperty("java.io.tmpdir")),
                "guide-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private String title(CoverGuideActivity guide) {
        return text(guide, R.id.locker_guide_title_ts);
    }

    private String subtitle(CoverGuideActivity guide) {
        return text(guide, R.id.locker_guide_sub_title_ts);
    }

    private static String text(Activity activity, int switcherId) {
        CoverTextSwitcher switcher = (CoverTextSwitcher) activity.findViewById(switcherId);
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** A finger drag from (x0, y0) by (dx, dy) in ten moves over the given time, then lifted. */
    private static void drag(Activity activity, View view, float x0, float y0, float dx, float dy, long millis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            run(activity, millis / 10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x0 + dx * i / 10, y0 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x0 + dx, y0 + dy, 0));
    }

    @Test
    public void laterLaunchShowsTheWelcomePageAndItsLinks() throws Exception {
        CoverGuideActivity guide = launchGuide();
        screenshot(guide, "welcome");
        assertEquals(app.getString(R.string.guide_title_txt0), title(guide));
        assertEquals(app.getString(R.string.guide_sub_title_txt0), subtitle(guide));

        // "License Agreement" (code 2) opens local page 1, the licence; "Privacy Policy" (code 1) page 2, the privacy policy.
        TextView policy = (TextView) guide.findViewById(R.id.locker_privacy_policy_tv);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        int[] pages = new int[2];
        String[] titles = new String[2];
        for (int i = 0; i < 2; i++) {
            links[i].onClick(policy);
            Intent page = nextStarted(LocalWebActivity.class);
            assertNotNull(page);
            pages[i] = page.getIntExtra("page", 0);
            LocalWebActivity web = Robolectric.buildActivity(LocalWebActivity.class, page).setup().get();
            titles[i] = ((TextView) web.findViewById(R.id.setting_help_title)).getText().toString();
        }
        Spanned text = (Spanned) policy.getText();
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertEquals(1, pages[0]);
        assertEquals(2, pages[1]);
        assertEquals(app.getString(R.string.cm_lisence), titles[0]);
        assertEquals(app.getString(R.string.settings_privacy), titles[1]);
    }

    @Test
    public void theWeatherBoxDecidesWhetherWeatherStarts() {
        CoverGuideActivity guide = launchGuide();
        guide.findViewById(R.id.enable_weather_tv).performClick();
        guide.findViewById(R.id.guide_start_btn).performClick();
        assertFalse(prefs.isLockerShowWeather());
        assertTrue(prefs.isLockerClickGuideStart());
        assertFalse(serviceStarted(LocationUpdateService.class));

        guide = launchGuide();
        guide.findViewById(R.id.guide_start_btn).performClick();
        assertTrue(prefs.isLockerShowWeather());
        assertTrue(serviceStarted(LocationUpdateService.class));
    }

    @Test
    public void theDragStepsEndWithTheLockerOnAndTheCoverShown() throws Exception {
        CoverGuideActivity guide = launchGuide();
        guide.findViewById(R.id.guide_start_btn).performClick();
        run(guide, 1500);
        screenshot(guide, "step1");
        assertEquals(app.getString(R.string.guide_title_txt1), title(guide));
        assertEquals(app.getString(R.string.guide_sub_title_txt1), subtitle(guide));
        ViewGroup apps = (ViewGroup) guide.findViewById(R.id.apps_layout);
        View center = apps.getChildAt(2);
        assertEquals(View.VISIBLE, center.findViewById(R.id.app_drag_arrow).getVisibility());
        int slide = guide.guideController.getSlideDistance();
        assertTrue("the phone is laid out", slide > 0);

        // Step one: a drag short of the slide distance only moves the app, which goes back.
        drag(guide, center, 10, 10, slide / 2, 0, 300);
        run(guide, 500);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) center.getLayoutParams()).leftMargin);
        assertEquals(app.getString(R.string.guide_sub_title_txt2), subtitle(guide));
        // A drag past it advances to step two: the phone screen switches and the slide-up icon shows.
        drag(guide, center, 10, 10, slide + 10, 0, 300);
        run(guide, 2500);
        screenshot(guide, "step2");
        assertEquals(app.getString(R.string.guide_title_txt2), title(guide));
        assertEquals(app.getString(R.string.guide_sub_title_txt4), subtitle(guide));
        View slideUp = guide.findViewById(R.id.guide_slide_up_icon_layout);
        assertEquals(View.VISIBLE, slideUp.getVisibility());
        // A drag to the right no longer does anything.
        drag(guide, center, 10, 10, slide + 10, 0, 300);
        run(guide, 500);
        assertEquals(View.VISIBLE, slideUp.getVisibility());

        // Step two: a slow upward drag past the slide-up distance.
        int up = guide.guideController.getSlideUpDistance();
        drag(guide, slideUp, 10, 200, 0, -(up + 20), 1000);
        run(guide, 2500);
        screenshot(guide, "step3");
        assertEquals(View.GONE, slideUp.getVisibility());
        assertEquals(app.getString(R.string.guide_title_txt3), title(guide));
        assertEquals(app.getString(R.string.guide_sub_title_txt7), subtitle(guide));
        TextView start = (TextView) guide.findViewById(R.id.guide_slide_unlock_view);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(app.getString(R.string.guide_start_locker_txt), start.getText().toString());

        // "Start Locker": the guide fades out, switches the locker on and shows the cover.
        assertFalse(prefs.isLockerEnabled());
        shadowOf(app).clearStartedServices();
        start.performClick();
        run(guide, 1200);
        assertTrue(prefs.isLockerEnabled());
        assertFalse(prefs.shouldShowSystemGuide());
        assertTrue(guide.isFinishing());
        Intent cover = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false)) {
                cover = next;
            }
        }
        assertNotNull("the cover is force-shown", cover);
        assertNull("the guide does not start again", nextStarted(CoverGuideActivity.class));
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, cover)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LockerService.getCoverContainer().isAttached());
        service.destroy();
    }

    @Test
    public void theGuideReportsATimeoutAfterSixtySeconds() {
        // An installation in the 5% sample of the locker_userguide report.
        String uuid = null;
        for (int i = 0; uuid == null; i++) {
            if ((("guide" + i).hashCode() & 0x7fffffff) % 100 < 5) {
                uuid = "guide" + i;
            }
        }
        app.getSharedPreferences("kinfoc", 0).edit().putString("uuid", uuid).commit();
        ReflectionHelpers.setStaticField(com.alterel.kinfoc.InfocConfig.class, "uuid", null);

        CoverGuideActivity guide = launchGuide();
        assertEquals("", userguideRows());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String rows = userguideRows();
        assertTrue(rows, rows.startsWith("guidetimer=1&timeguide1=0"));
        // Reported once: a later unlock does not report again.
        guide.tracker.report();
        assertEquals(rows, userguideRows());
    }

    private String userguideRows() {
        ReportSwitch.getInstance().flush();
        File file = app.getDatabasePath("kinfoc.db");
        StringBuilder rows = new StringBuilder();
        if (!file.exists()) {
            return "";
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT data FROM reports WHERE tablename = ?",
                new String[] {"locker_userguide"})) {
            while (c.moveToNext()) {
                rows.append(new String(c.getBlob(0)));
            }
        } finally {
            db.close();
        }
        return rows.toString();
    }
}
