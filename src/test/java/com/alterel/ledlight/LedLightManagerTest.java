package com.alterel.ledlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedLightManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<String>();
    private final LedLightCallback callback = new LedLightCallback() {
        @Override
        public void onStateChanged(boolean on) {
            calls.add(on ? "on" : "off");
        }

        @Override
        public void onError() {
            calls.add("error");
        }
    };

    /**
     * The manager picks its light once per process: each test starts a new one and leaves none.
     */
    @Before
    @After
    public void dropManager() throws Exception {
        Field instance = LedLightManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private LedLightManager managerWithFlash(boolean flash) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        return LedLightManager.getInstance(app);
    }

    private static Camera camera(LedLightManager manager) {
        return ((CameraLedLight) ReflectionHelpers.getField(manager, "ledLight")).camera;
    }

    @Test
    public void togglesTheCameraFlashAndHoldsAWakeLockWhileOn() {
        LedLightManager manager = managerWithFlash(true);
        assertTrue(manager.isAvailable());

        manager.toggle(callback);
        assertTrue(manager.isOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(manager).getParameters().getFlashMode());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        manager.toggle(callback);
        assertFalse(manager.isOn());
        assertFalse(wakeLock.isHeld());
        assertEquals("[on, off]", calls.toString());
    }

    /**
     * On HTC the camera is released 100 ms after the flash goes off, and the flash mode it is
     * left in is a valid one: off.
     */
    @Test
    public void releasesTheCameraLaterWhereTheDeviceNeedsIt() {
        ShadowBuild.setManufacturer("HTC");
        LedLightManager manager = managerWithFlash(true);
        manager.toggle(callback);
        Camera camera = camera(manager);
        manager.toggle(callback);
        assertTrue(manager.isOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(manager.isOn());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals("[on, off]", calls.toString());
    }

    /**
     * No camera flash and none of the LED control files: no light, and a toggle reports an error.
     */
    @Test
    public void withoutFlashHardwareAToggleReportsAnError() {
        LedLightManager manager = managerWithFlash(false);
        assertFalse(manager.isAvailable());
        assertFalse(manager.toggle(callback));
        assertFalse(manager.isOn());
        assertEquals("[error]", calls.toString());
    }
}
