package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alterel.cover.data.SiteNavigationManager;
import com.alterel.cover.data.SiteNavigationModel;
import com.alterel.dao.DaoFactory;
import com.alterel.locker.R;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.util.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SiteBoxSettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);
    private ServiceController<PermanentService> service;

    /** Each test is a new process: the site list and its DAO of this test's application. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(SiteNavigationManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DaoFactory.class, "checkedAppDao", null);
        service = SettingsTestHost.startPermanentService();
    }

    @After
    public void tearDown() {
        SettingsTestHost.stopPermanentService(service);
    }

    private SiteBoxSettingActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_site_nav_layout).performClick();
        SiteBoxSettingActivity activity = Robolectric.buildActivity(SiteBoxSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        SettingsTestHost.idleUntil(() -> activity.siteAdapter != null);
        return activity;
    }

    private static boolean enabledInService(String url) {
        for (Object o : SiteNavigationManager.getInstance(RuntimeEnvironment.getApplication()).getNavigationList()) {
            SiteNavigationModel site = (SiteNavigationModel) o;
            if (url.equals(site.getSiteUrl())) {
                return site.isEnabled();
            }
        }
        throw new AssertionError(url);
    }

    private static void waitForTheSiteStore() throws Exception {
        // The site manager writes on its background thread, in the order posted.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        BackgroundThread.getHandler().post(done::countDown);
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void aSiteTapIsStoredAndTheSwitchOffAsksFirst() throws Exception {
        prefs.setLockerEnableSiteBox(true);
        SiteBoxSettingActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridview);
        assertTrue(grid.getAdapter().getCount() > 2);
        SiteNavigationModel first = activity.siteAdapter.getModel(0);
        assertTrue(first.isEnabled());
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        assertEquals(R.drawable.game_unchecked, shadowOf(((ImageView) cell.findViewById(R.id.app_check))
                .getDrawable()).getCreatedFromResId());
        waitForTheSiteStore();
        ReflectionHelpers.setStaticField(SiteNavigationManager.class, "instance", null);
        assertFalse(enabledInService(first.getSiteUrl()));

        // Switching off asks; cancel keeps it on, OK turns it off.
        activity.findViewById(R.id.setting_enable_img).performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(prefs.isLockerEnableSiteBox());
        activity.findViewById(R.id.setting_enable_img).performClick();
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(prefs.isLockerEnableSiteBox());
        assertEquals(R.drawable.setting_off, shadowOf(((ImageView) activity.findViewById(R.id.setting_enable_img))
                .getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offOnEntryItAsksToTurnOnAndAnUnchangedSwitchBroadcastsOnLeaving() throws Exception {
        prefs.setLockerEnableSiteBox(false);
        SiteBoxSettingActivity activity = open();
        MyAlertDialog ask = (MyAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(prefs.isLockerEnableSiteBox());
        activity.finish();

        activity = open();
        GridView grid = activity.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(1, null, grid);
        grid.performItemClick(cell, 1, 1);
        shadowOf(app).clearBroadcastIntents();
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(SettingsTestHost.broadcast("com.alterel.ui.cover.sitenavigation.changed"));
    }

    /** Off, the site icons are drawn gray, and as opaque as the icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offTheIconsAreDrawnGrayAndOpaque() throws Exception {
        prefs.setLockerEnableSiteBox(false);
        SiteBoxSettingActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridview);
        Bitmap icon = draw(grid.getAdapter().getView(0, null, grid).findViewById(R.id.app_icon));
        int centre = icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
        assertEquals(255, Color.alpha(centre));
        assertEquals(Color.red(centre), Color.blue(centre));
    }

    private static Bitmap draw(View view) {
        int size = View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
