package com.alterel.ui.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cover's own guides as CoverGuideController decides: the camera hint on the first two shows,
 * and the drag bubble beside an app icon until the user has dragged one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverGuideControllerTest extends CoverTestBase {

    private static final String[] APPS = {"com.example.mail", "com.example.chat", "com.example.news"};

    @After
    public void clearAnimators() {
        // nineoldandroids keeps running animators in statics: one left running would keep the
        // next test's animators from getting frames once the host clears the looper.
        ValueAnimator.clearAllAnimations();
    }

    /** Lets the time pass with the overlay drawing frames, as the screen would. */
    private void frames(long millis) {
        for (long t = 0; t < millis; t += 20) {
            advance(20);
            View screen = overlay();
            if (screen != null && screen.getWidth() > 0) {
                if (screen.isLayoutRequested()) {
                    screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
                    screen.layout(0, 0, screen.getWidth(), screen.getHeight());
                }
                screen.getViewTreeObserver().dispatchOnPreDraw();
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                        Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Hides the cover the way the app asks for it, then shows it again. */
    private CoverViewContainer showAgain() {
        app.sendBroadcast(new Intent(LockerService.ACTION_HIDE_COVER));
        frames(1000);
        assertFalse(LockerService.getCoverContainer().isAttached());
        return forceShowAgain();
    }

    @Test
    public void theCameraHintPlaysOnTheFirstTwoShowsOnly() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        assertEquals(0, prefs.getCameraGuideShowCount());
        CoverViewContainer cover = forceShowFromLauncher();
        frames(500);
        assertEquals(1, prefs.getCameraGuideShowCount());
        assertTrue(cover.getGuideController().isCameraHintEnabled());

        cover = showAgain();
        frames(500);
        assertEquals(2, prefs.getCameraGuideShowCount());
        assertFalse(cover.getGuideController().isCameraHintEnabled());

        showAgain();
        frames(500);
        assertEquals("shown twice: no more", 2, prefs.getCameraGuideShowCount());
    }

    /** The apps the user opened lately, PermanentService serving them, and the cover showing them. */
    private CoverViewContainer showCoverWithApps() throws Exception {
        installRecentApps(APPS);
        return awaitApp(forceShowServedByPermanentService(), APPS[0]);
    }

    @Test
    public void aShortSwipeOnAnIconShowsTheDragBubbleUntilAnAppIsOpened() throws Exception {
        CoverViewContainer cover = showCoverWithApps();
        CoverViewContainer.AppIcon icon = (CoverViewContainer.AppIcon) cover.getAppIcons().get(cover.findAppIndex(APPS[0]));
        int[] at = new int[2];
        icon.getItemView().getLocationOnScreen(at);
        float x = at[0] + icon.getItemView().getWidth() / 2f;
        float y = at[1] + icon.getItemView().getHeight() / 2f;
        drag(overlay(), x, y, x + 20, y, 300);
        // The next frame places the bubble beside the icon; its shimmer (3 s, on a thread of its
        // own) then hides it again.
        frames(20);
        CoverGuideController guide = cover.getGuideController();
        assertNotNull(guide.suggestionText);
        assertSame(icon, guide.focusedIcon);
        assertEquals(app.getString(R.string.locker_drag_guide_desc), guide.suggestionText.getText().toString());
        assertTrue("beside the icon", guide.suggestionText.getX() > x);
        assertEquals(icon.getItemView().getHeight(), guide.suggestionText.getHeight());

        // Opening an app by a full swipe turns the bubble off for good.
        icon.getItemView().getLocationOnScreen(at);
        y = at[1] + icon.getItemView().getHeight() / 2f;
        drag(overlay(), x, y, x + app.getResources().getDisplayMetrics().widthPixels / 2f + 10, y, 200);
        frames(2000);
        // The app is opened from the cover's worker thread, which turns the bubble off and saves
        // that last.
        assertTrue(await(() -> !PrefsManager.getInstance(app).isLockerShowDragGuide()));
        assertFalse(guide.isDragHintEnabled());
    }
}
