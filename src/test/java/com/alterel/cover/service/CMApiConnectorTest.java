package com.alterel.cover.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alterel.api.ICMAPI;
import com.alterel.model.AppInfo;
import com.alterel.watcher.BackgroundThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMApiConnectorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The companion app's side of the interface, counting the clean requests it gets. */
    private static class CompanionApi extends ICMAPI.Stub {
        int cleans;

        @Override
        public List<AppInfo> getAppList() {
            return null;
        }

        @Override
        public void lockScreenMemClean() {
            cleans++;
        }
    }

    private static void runBackground(Duration duration) throws InterruptedException {
        shadowOf(BackgroundThread.getHandler().getLooper()).idleFor(duration);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        }
    }

    @Test
    public void theBindRunsTenSecondsAfterScheduledAndAConnectedCompanionAppIsAskedToClean() throws Exception {
        CMApiConnector connector = new CMApiConnector();

        // The bind is implicit, which this API level refuses: it is dropped quietly and no clean
        // call can be made.
        connector.scheduleBind();
        runBackground(Duration.ofSeconds(9));
        assertTrue(BackgroundThread.getHandler().hasCallbacks(connector.bindTask));
        runBackground(Duration.ofSeconds(1));
        assertFalse(BackgroundThread.getHandler().hasCallbacks(connector.bindTask));
        assertNull(connector.api);

        // A bind cancelled before its 10 s never happens.
        connector.scheduleBind();
        connector.cancelBind();
        assertFalse(BackgroundThread.getHandler().hasCallbacks(connector.bindTask));

        // Where the companion app's service connects, it is asked once to clean.
        CompanionApi companion = new CompanionApi();
        connector.connection.onServiceConnected(
                new ComponentName("com.example.companion", "com.example.companion.ApiService"), companion);
        runBackground(Duration.ZERO);
        assertEquals(1, companion.cleans);
        // A connection without a binder asks nothing.
        connector.connection.onServiceConnected(null, null);
        runBackground(Duration.ZERO);
        assertEquals(1, companion.cleans);
    }
}
