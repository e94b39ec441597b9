package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

/**
 * Leaving the cover: slide to unlock, the spring back of a short slide, the back shield of the
 * activity host and the dismiss activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverUnlockTest extends CoverTestBase {

    @Test
    public void aSlidePastAThirdOfTheScreenUnlocksAndAShortOneSpringsBack() {
        CoverViewContainer cover = forceShowFromLauncher();
        View root = overlay();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        View slide = root.findViewById(R.id.cover_layout_slide);

        // The slides start right of the app column, which lies at the left edge.
        drag(root, 100, 300, 100 + width / 4f, 300, 600);
        assertTrue(slide.getX() > 0);
        advance(1000);
        assertTrue(cover.isAttached());
        assertEquals(0f, slide.getX(), 1f * cover.smallPadding);

        drag(root, 100, 300, 100 + width / 2f, 300, 300);
        advance(1000);
        assertFalse(cover.isAttached());
        assertFalse(cover.isCoverShowing());
        assertNull(overlay());
    }

    @Test
    public void inTheCoverActivityTheUnlockLeavesABackShieldThatFadesAfterTheActivityGoes() {
        PrefsManager.getInstance(app).setLockerEnabled(true);
        startService(new Intent(app, LockerService.class));
        setScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        ActivityController<CoverActivity> activity = Robolectric.buildActivity(CoverActivity.class,
                nextActivity(CoverActivity.class)).setup();
        setScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        CoverViewContainer cover = LockerService.getCoverContainer();
        assertTrue(cover.isCoverShowing());

        View root = activity.get().getWindow().getDecorView();
        drag(root, 100, 300, 300, 300, 200);
        advance(1000);
        assertFalse(cover.isAttached());
        // The shield window held the wallpaper while the activity finished behind it, then faded
        // out and went.
        View shield = service.get().backShieldView.findViewById(R.id.cover_shield_sub);
        assertSame(cover.getWallpaperDrawable(), shield.getBackground());
        assertEquals(0f, shield.getAlpha(), 0.01f);
        assertTrue(activity.get().isFinishing());
        assertNull(shieldWindow());
        assertFalse(service.get().shieldShowing);
    }

    @Test
    public void theDismissActivityHidesTheCoverWhenAnotherAppComesOnTopAndGoesOnTouch() {
        // Without a cover it goes at once.
        assertTrue(Robolectric.buildActivity(DismissActivity.class).setup().get().isFinishing());

        CoverViewContainer cover = forceShowFromLauncher();
        ActivityController<DismissActivity> dismiss = Robolectric.buildActivity(DismissActivity.class,
                nextActivity(DismissActivity.class)).setup();
        assertFalse(dismiss.get().isFinishing());
        // Its own task on top: it checks again a second later.
        top(new ComponentName(app, DismissActivity.class));
        dismiss.pause();
        advance(500);
        assertTrue(cover.isAttached());
        top(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        advance(1000);
        assertFalse(cover.isAttached());
        // The cover's hide broadcast finishes it.
        assertTrue(dismiss.get().isFinishing());

        LockerService.forceShowCover(app);
        startService(nextService(LockerService.class));
        ActivityController<DismissActivity> again = Robolectric.buildActivity(DismissActivity.class,
                nextActivity(DismissActivity.class)).setup();
        long now = SystemClock.uptimeMillis();
        again.get().getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(again.get().isFinishing());
        assertTrue(cover.isAttached());
    }

    private void top(ComponentName component) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = component;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private View shieldWindow() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                return view;
            }
        }
        return null;
    }
}
