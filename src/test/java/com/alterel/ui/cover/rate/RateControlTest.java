package com.alterel.ui.cover.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CoverTestBase;
import com.alterel.ui.cover.CoverViewContainer;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "rate us" icon of the cover: shown once apps are opened often from the cover, at most three
 * times; a tap opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class RateControlTest extends CoverTestBase {

    private View rateIcon(CoverViewContainer cover) {
        return cover.getRootView().findViewById(R.id.rateIcon);
    }

    private boolean iconShown(CoverViewContainer cover) {
        View icon = rateIcon(cover);
        return icon != null && icon.isShown();
    }

    @Test
    public void theIconShowsAfterTenOpensTodayAndATapOpensTheStorePage() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(app);
        CoverViewContainer cover = forceShowFromLauncher();
        cover.prepareForLock();
        assertFalse(iconShown(cover));

        prefs.setLockerUserTodayOpenAppTimes(10);
        cover.prepareForLock();
        assertTrue(iconShown(cover));

        shadowOf(app).clearNextStartedActivities();
        rateIcon(cover).performClick();
        idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction())) {
            store = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(store);
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Tapped once, it is not offered again.
        cover.prepareForLock();
        assertFalse(iconShown(cover));
    }

    @Test
    public void theIconIsOfferedOnThreeShowsAtMost() {
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setLockerOpenTimes(100);
        CoverViewContainer cover = forceShowFromLauncher();
        for (int show = 0; show < 3; show++) {
            cover.prepareForLock();
            assertTrue(iconShown(cover));
            cover.hideCover(1);
            idle();
            LockerService.forceShowCover(app);
            startService(nextService(LockerService.class));
            cover = LockerService.getCoverContainer();
        }
        cover.prepareForLock();
        assertFalse(iconShown(cover));
    }
}
