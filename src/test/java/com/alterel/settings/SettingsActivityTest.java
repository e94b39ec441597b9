package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    /** Opened as the cover's settings menu opens it (SettingsActivity.start from a service context). */
    private SettingsActivity open() {
        SettingsActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void theLockerAndCleanSwitchesFlipTheStoredSettingsAndTheService() {
        prefs.setLockerEnabled(true);
        prefs.setLockerEnableClean(false);
        SettingsActivity activity = open();
        ImageView locker = activity.findViewById(R.id.setting_enable_locker_img);
        ImageView clean = activity.findViewById(R.id.setting_locked_clean_img);
        assertEquals(R.drawable.setting_on, shadowOf(locker.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.setting_off, shadowOf(clean.getDrawable()).getCreatedFromResId());

        locker.performClick();
        assertFalse(prefs.isLockerEnabled());
        assertEquals(R.drawable.setting_off, shadowOf(locker.getDrawable()).getCreatedFromResId());
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        clean.performClick();
        assertTrue(prefs.isLockerEnableClean());
        assertEquals(R.drawable.setting_on, shadowOf(clean.getDrawable()).getCreatedFromResId());

        // A new screen reads the stored values back.
        activity.finish();
        SettingsActivity again = open();
        assertEquals(R.drawable.setting_off, shadowOf(((ImageView) again.findViewById(
                R.id.setting_enable_locker_img)).getDrawable()).getCreatedFromResId());

        // Back with the locker off leaves the service stopped; with it on, restarts it.
        again.findViewById(R.id.btn_back_main).performClick();
        assertTrue(again.isFinishing());
        assertFalse(lockerServiceStarted());
        locker.performClick();
        assertTrue(prefs.isLockerEnabled());
        assertTrue(lockerServiceStarted());
        activity.findViewById(R.id.btn_back_main).performClick();
        assertTrue(lockerServiceStarted());
    }

    private boolean lockerServiceStarted() {
        boolean started = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            started |= LockerService.class.getName().equals(next.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingsActivity activity = open();
        assertEquals("1.7.2 Beta", ((TextView) activity.findViewById(R.id.setting_version_tv)).getText().toString());
        Object[][] rows = {
                {R.id.setting_notfy_msg_layout, NotificationAppfilterSettingActivity.class},
                {R.id.setting_filter_list_layout, HiddenAppSettingActivity.class},
                {R.id.setting_wallpaper_layout, WallpaperSettingsActivity.class},
                {R.id.setting_weather_layout, WeatherSettingsActivity.class},
                {R.id.setting_game_box_layout, GameBoxSettingActivity.class},
                {R.id.setting_statusbar_layout, StatusBarSettingsActivity.class},
                {R.id.setting_site_nav_layout, SiteBoxSettingActivity.class},
                {R.id.setting_language_layout, SetLanguageActivity.class},
                {R.id.setting_feedback_layout, FeedBackActivity.class},
        };
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        // The wallpaper screen answers for result; a change updates the wallpaper row.
        prefs.setCoverWallpaperPaperType2(2);
        shadowOf(activity).receiveResult(new Intent(activity, WallpaperSettingsActivity.class),
                WallpaperSettingsActivity.RESULT_CHANGED, null);
        assertEquals(activity.getString(R.string.setting_wallpaper_user_define_txt),
                ((android.widget.TextView) activity.findViewById(R.id.setting_wallpaper_desc_tv)).getText().toString());
    }
}
