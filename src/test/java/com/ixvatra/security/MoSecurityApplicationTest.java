package com.ixvatra.security;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoSecurityApplicationTest {

    @Test
    public void onCreateRunsToItsEndInTheMainProcess() throws Exception {
        MoSecurityApplication app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        assertTrue(ServiceProcessChecker.isMainProcess());
        // initDelayedTasks recorded the install time in milliseconds.
        assertTrue(prefs.getFirstInstallTime() > 1_000_000_000_000L);
        // The background thread ends with initUpdateModules, which records the update time in seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (prefs.getUpdateLibDateRecord() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        long updateTime = prefs.getUpdateLibDateRecord();
        assertTrue(updateTime > 1_000_000_000L && updateTime < 10_000_000_000L);
        assertNotEquals(0L, app.getStartTime());
    }
}
