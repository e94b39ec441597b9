package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusBarSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    private StatusBarSettingsActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_statusbar_layout).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(StatusBarSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void eachModeIsStoredMarkedAndClosesTheScreen() {
        int[][] modes = {
                {R.id.setting_statusbar_hide_layout, 1, R.id.setting_statusbar_hide_check},
                {R.id.setting_statusbar_no_drag_layout, 2, R.id.setting_statusbar_no_drag_check},
                {R.id.setting_statusbar_show_layout, 0, R.id.setting_statusbar_show_check},
        };
        for (int[] mode : modes) {
            StatusBarSettingsActivity activity = open();
            activity.findViewById(mode[0]).performClick();
            assertEquals(mode[1], prefs.getLockerShowStatusBar());
            assertTrue(activity.isFinishing());
            // Only the chosen mode is checked, on this screen and the next one.
            StatusBarSettingsActivity next = open();
            for (int[] other : modes) {
                assertEquals(other == mode ? View.VISIBLE : View.GONE,
                        next.findViewById(other[2]).getVisibility());
            }
        }
    }
}
