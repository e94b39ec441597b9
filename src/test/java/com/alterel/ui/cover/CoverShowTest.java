package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.service.PermanentService;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.guide.CoverGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Showing the cover: the launcher's first start, screen off, screen on, calls and the system
 * dialogs' reasons, in the overlay window and in CoverActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverShowTest extends CoverTestBase {

    @Test
    public void theFirstLaunchForceShowsTheCoverInTheOverlayAndLaterLaunchesOpenTheGuide() {
        CoverViewContainer cover = forceShowFromLauncher();
        assertNotNull(cover);
        assertTrue(cover.isAttached());
        assertTrue(cover.isCoverShowing());
        assertSame(cover.getRootView(), overlay());
        // The clock shows the time, and the dismiss activity takes the keyguard away.
        assertFalse(((TextView) overlay().findViewById(R.id.time_textview)).getText().toString().isEmpty());
        assertNotNull(nextActivity(DismissActivity.class));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(nextActivity(CoverGuideActivity.class));
        assertNull(nextService(LockerService.class));
    }

    @Test
    public void screenOffStartsTheServiceAndTheCoverActivityWhichShowsTheCoverOnScreenOn() throws Exception {
        PrefsManager.getInstance(app).setLockerEnabled(true);
        ServiceController<PermanentService> permanent = Robolectric.buildService(PermanentService.class).create();
        try {
            setScreenOn(false);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            // PermanentService starts the locker service, which starts the cover's activity.
            startService(nextService(LockerService.class));
            Intent start = nextActivity(CoverActivity.class);
            assertNotNull(start);
            ActivityController<CoverActivity> activity = Robolectric.buildActivity(CoverActivity.class, start).setup();
            CoverViewContainer cover = LockerService.getCoverContainer();
            assertTrue(cover.isAttached());
            assertFalse(cover.isCoverShowing());
            assertSame(activity.get().findViewById(R.id.cover_root), cover.getRootView().getParent());
            assertNull(overlay());

            setScreenOn(true);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            idle();
            assertTrue(cover.isCoverShowing());
            assertFalse(activity.get().isFinishing());
            // The lock made a blurred half-size copy of the wallpaper for the cover's mask.
            long deadline = System.currentTimeMillis() + 10_000;
            while (cover.wallpaperMask.getBackground() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(cover.getRootView().findViewById(R.id.cover_bg).getWidth() / 2,
                    ((BitmapDrawable) cover.wallpaperMask.getBackground()).getBitmap().getWidth());

            // The home key hides the cover in the activity and finishes it on black.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle();
            assertFalse(cover.isAttached());
            assertTrue(activity.get().isFinishing());
        } finally {
            permanent.destroy();
        }
    }

    @Test
    public void aCallHidesTheCoverAndItsEndShowsItAgain() {
        CoverViewContainer cover = forceShowFromLauncher();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertFalse(cover.isAttached());
        assertNull(overlay());
        // A screen off during the call does not show the cover.
        setScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(nextActivity(CoverActivity.class));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertTrue(cover.isAttached());
        assertTrue(cover.isCoverShowing());
    }

    @Test
    public void theSystemDialogsReasonsActAsTheCoverSays() {
        CoverViewContainer cover = forceShowFromLauncher();
        nextActivity(DismissActivity.class);
        // The power menu keeps the overlay cover on; "lock" starts the dismiss activity again.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "lock"));
        idle();
        assertNotNull(nextActivity(DismissActivity.class));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(cover.isAttached());
        // Recent apps over the cover are closed again; the cover stays.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        advance(1000);
        assertTrue(cover.isAttached());

        // Any other reason with the screen on slides the overlay cover out.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "globalactions"));
        advance(1000);
        assertFalse(cover.isAttached());
        assertNull(overlay());

        // The hide action (DismissActivity's) does the same to a cover shown again.
        LockerService.forceShowCover(app);
        startService(nextService(LockerService.class));
        assertTrue(cover.isAttached());
        app.sendBroadcast(new Intent(LockerService.ACTION_HIDE_COVER));
        advance(1000);
        assertFalse(cover.isAttached());
    }
}
