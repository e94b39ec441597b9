package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.ChooseWallpaperActivity;
import com.alterel.ui.cover.LockerService;
import com.alterel.weather.WeatherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    private boolean wallpaperBroadcast() {
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (WeatherHelper.ACTION_WALLPAPER_UI_UPDATE.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fromTheCoverTheScreenWallpaperIsStoredBroadcastAndTheCoverComesBack() {
        prefs.setCoverWallpaperPaperType2(2);
        WallpaperSettingsActivity.startFromCover(app);
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_wallpaper_user_define_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.setting_wallpaper_screen_check).getVisibility());

        activity.findViewById(R.id.setting_wallpaper_screen_layout).performClick();
        assertEquals(0, prefs.getCoverWallpaperPaperType2());
        assertTrue(wallpaperBroadcast());
        assertEquals(activity.getString(R.string.setting_wallpaper_restore_to_screen_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(prefs.isCoverWallpaperFirstSetted());
        Intent cover;
        do {
            cover = shadowOf(app).getNextStartedService();
        } while (!LockerService.class.getName().equals(cover.getComponent().getClassName()));
        assertEquals(300L, cover.getLongExtra(LockerService.EXTRA_FORCE_SHOW_COVER_DELAY, 0));
    }

    @Test
    public void aPictureChosenFromSettingsIsStoredAndReportedBackAsChanged() {
        prefs.setCoverWallpaperPaperType2(0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_wallpaper_layout).performClick();
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.setting_wallpaper_user_define_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseWallpaperActivity.class.getName(), pick.getComponent().getClassName());
        // A cancelled pick changes nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertEquals(0, prefs.getCoverWallpaperPaperType2());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(2, prefs.getCoverWallpaperPaperType2());
        assertTrue(wallpaperBroadcast());
        assertTrue(activity.isFinishing());
        assertEquals(WallpaperSettingsActivity.RESULT_CHANGED, shadowOf(activity).getResultCode());
    }
}
