package com.alterel.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ServiceProcessChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PrefsManager reads and writes its own file in the service process and goes through
 * ConfigProvider in every other process role.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    private String processName;
    private String uiProcessName;
    private PrefsManager prefs;
    private SharedPreferences serviceFile;

    @Before
    public void setUp() {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        processName = ServiceProcessChecker.getProcessName();
        uiProcessName = app.getPackageName() + ":ui";
        prefs = PrefsManager.getInstance(app);
        serviceFile = app.getSharedPreferences(app.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    @After
    public void restoreRole() {
        ServiceProcessChecker.setProcessName(processName);
    }

    @Test
    public void writesOfTheUiProcessReachTheServiceProcessFile() {
        ServiceProcessChecker.setProcessName(uiProcessName);
        assertFalse(ServiceProcessChecker.isServiceProcess());
        prefs.setLastBatchReportTime(1234567890123L);
        prefs.setGuideUnlocked(true);
        prefs.setPermanentNotifSwitch(2);
        prefs.setLocationCityName("Graz");

        // ConfigProvider wrote them into the service process's own file.
        assertEquals(1234567890123L, serviceFile.getLong("last_batch_report_time", 0));
        assertTrue(serviceFile.getBoolean("locker_guide_unlocked", false));
        assertEquals(2, serviceFile.getInt("permanent_notif_switch", -1));
        assertEquals("Graz", serviceFile.getString("location_city_name", null));

        ServiceProcessChecker.setProcessName(processName);
        assertTrue(ServiceProcessChecker.isServiceProcess());
        assertEquals(1234567890123L, prefs.getLastBatchReportTime());
        assertTrue(prefs.shouldShowSystemGuide());
        assertEquals(2, prefs.getPermanentNotifSwitch());
        assertEquals("Graz", prefs.getLocationCityName());
    }

    @Test
    public void theUiProcessReadsTheServiceProcessValuesThroughTheProvider() {
        prefs.setLockerOpenTimes(7);
        prefs.setPermanentNotifSwitch(3);
        prefs.setLocationCityName("Linz");

        ServiceProcessChecker.setProcessName(uiProcessName);
        assertEquals(7L, prefs.getLockerOpenTimes());
        assertEquals(3, prefs.getPermanentNotifSwitch());
        assertEquals("Linz", prefs.getLocationCityName());
        // A key that was never written gives the caller's default back through the provider.
        assertFalse(prefs.shouldShowSystemGuide());
        assertNull(prefs.getLocationCityCode());
        assertEquals(-1, prefs.getInt("never_written", -1));
    }

    @Test
    public void onlyTheServiceProcessTouchesTheLocalStore() {
        ServiceProcessChecker.setProcessName(uiProcessName);
        assertThrows(IllegalStateException.class, ServiceProcessChecker::check);
        // A provider call served on this thread leaves the thread in the ui role afterwards.
        prefs.getLocationCityName();
        assertFalse(ServiceProcessChecker.isServiceProcess());
        assertThrows(IllegalStateException.class, ServiceProcessChecker::check);
    }
}
