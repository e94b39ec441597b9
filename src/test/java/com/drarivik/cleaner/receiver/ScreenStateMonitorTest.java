package com.drarivik.cleaner.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvatra.security.ServiceProcessChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateMonitorTest {

    private final String processName = ServiceProcessChecker.getProcessName();

    @After
    public void restoreProcess() {
        ServiceProcessChecker.setProcessName(processName);
    }

    private int checks(Application app) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (MainProcessReceiver.ACTION_PROCESS_CHECK.equals(intent.getAction())) {
                assertEquals(app.getPackageName(), intent.getPackage());
                count++;
            }
        }
        return count;
    }

    /**
     * Screen off in the main process only records the state; in another process it notifies the
     * main process 30 seconds later (a real timer), once.
     */
    @Test
    public void screenOffInAnotherProcessNotifiesTheMainProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application starts the screen broadcasts on its background start-up thread, before
        // the main process's battery receiver.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!hasReceiverFor(app, Intent.ACTION_POWER_CONNECTED) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // What PermanentService does in the main process.
        ReceiverManager.getInstance().attach(app);
        ScreenStateHolder.getInstance().setState(ScreenStateHolder.STATE_NONE);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenStateHolder.STATE_SCREEN_OFF, ScreenStateHolder.getInstance().getState());

        ServiceProcessChecker.setProcessName(app.getPackageName() + ":ui");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, checks(app));

        deadline = System.currentTimeMillis() + 40_000;
        while (checks(app) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        Thread.sleep(500);
        assertEquals(1, checks(app));
        assertTrue(hasReceiverFor(app, MainProcessReceiver.ACTION_PROCESS_CHECK));
    }

    private static boolean hasReceiverFor(Application app, String action) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(action)) {
                return true;
            }
        }
        return false;
    }
}
