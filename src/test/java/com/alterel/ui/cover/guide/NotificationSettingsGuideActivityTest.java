package com.alterel.ui.cover.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.service.NotificationListener;
import com.alterel.settings.NotificationAppfilterSettingActivity;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The notification-access guide: "Set now" opens the system's listener settings, and the guide
 * polls until access is granted, then opens the notification filter settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealViewAnimatorShadow.class)
public class NotificationSettingsGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The guide as the cover's message tips open it (launchForSettings). */
    private NotificationSettingsGuideActivity launchFromCover() {
        NotificationSettingsGuideActivity.launchForSettings(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationSettingsGuideActivity.class, intent).setup().get();
    }

    /** Whether the cover was force-shown since the last look (LockerService's start intent). */
    private boolean coverForced() {
        boolean forced = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            forced |= next.getBooleanExtra(LockerService.EXTRA_FORCE_SHOW_COVER, false);
        }
        return forced;
    }

    private static void poll(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void setNowWaitsForAccessThenOpensTheFilterSettings() throws Exception {
        NotificationSettingsGuideActivity guide = launchFromCover();
        CoverGuideActivityTest.screenshot(guide, "notification");
        TextView setNow = (TextView) guide.findViewById(R.id.set_now_btn);
        assertEquals(app.getString(R.string.button_set), setNow.getText().toString());

        setNow.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        // No access yet: the guide keeps polling.
        poll(2000);
        assertFalse(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        poll(400);
        Intent filter = shadowOf(app).getNextStartedActivity();
        assertNotNull(filter);
        assertEquals(NotificationAppfilterSettingActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue("opened from the cover", filter.getBooleanExtra("extra_from_cover", false));
        assertTrue(guide.isFinishing());
        assertTrue(PrefsManager.getInstance(app).isLockerEnableQuickNotification2());
    }

    @Test
    public void closingGoesBackToTheCoverOnlyWhenTheCoverOpenedIt() {
        NotificationSettingsGuideActivity guide = launchFromCover();
        coverForced();
        guide.findViewById(R.id.btn_back_main).performClick();
        assertTrue(coverForced());

        NotificationSettingsGuideActivity plain =
                Robolectric.buildActivity(NotificationSettingsGuideActivity.class).setup().get();
        plain.findViewById(R.id.btn_back_main).performClick();
        assertTrue(plain.isFinishing());
        assertFalse(coverForced());
    }
}
