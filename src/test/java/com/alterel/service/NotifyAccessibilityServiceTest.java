package com.alterel.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.alterel.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotifyAccessibilityServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aConnectionRecordsTheEnabledStateOnlyFiveSecondsAfterTheStartAndDestroyClearsIt() {
        ServiceController<NotifyAccessibilityService> controller =
                Robolectric.buildService(NotifyAccessibilityService.class).create();
        NotifyAccessibilityService service = controller.get();
        SystemUtils.setNotificationServiceEnabled(false);

        // Connected right at the application's start: the flag is left as it was.
        ReflectionHelpers.setField(app, "startTime", System.currentTimeMillis());
        service.onServiceConnected();
        assertFalse(SystemUtils.isNotificationServiceEnabled(app));

        ReflectionHelpers.setField(app, "startTime", System.currentTimeMillis() - 6000);
        service.onServiceConnected();
        assertTrue(SystemUtils.isNotificationServiceEnabled(app));

        // Notification events, with or without a notification or text, are only logged.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName("com.example.chat");
        event.setParcelableData(new Notification());
        service.onAccessibilityEvent(event);
        event.getText().add("Ann: lunch?");
        service.onAccessibilityEvent(event);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
        assertTrue(SystemUtils.isNotificationServiceEnabled(app));

        controller.destroy();
        assertFalse(SystemUtils.isNotificationServiceEnabled(app));
    }

    @Test
    public void enabledOnlyWhenAccessibilityIsOnAndTheServiceIsListed() {
        ContentResolver resolver = app.getContentResolver();
        String name = app.getPackageName() + "/" + NotifyAccessibilityService.class.getName();
        assertFalse(NotifyAccessibilityService.isAccessibilityEnabled(app));

        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/Service:" + name);
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(NotifyAccessibilityService.isAccessibilityEnabled(app));

        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertTrue(NotifyAccessibilityService.isAccessibilityEnabled(app));
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, name.toUpperCase());
        assertTrue(NotifyAccessibilityService.isAccessibilityEnabled(app));
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other/Service");
        assertFalse(NotifyAccessibilityService.isAccessibilityEnabled(app));
    }
}
