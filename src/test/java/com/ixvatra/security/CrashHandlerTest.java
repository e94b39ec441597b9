package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.alterel.functionactivity.CrashFeedbackActivity;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Application installs the crash handler: a crash of any thread is written as a crash_* file
 * for the upload (which cannot run here: its address is in a class that is not in the tree).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashFolder() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        CrashHandler handler = CrashHandler.getInstance();
        for (File old : handler.listFiles(handler.getCrashDir(), CrashHandler.CRASH_PREFIX)) {
            old.delete();
        }

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker broke");
        }, "t3-worker");
        worker.start();
        worker.join();

        File[] crashes = handler.listFiles(handler.getCrashDir(), CrashHandler.CRASH_PREFIX);
        assertNotNull(crashes);
        assertEquals(1, crashes.length);
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("fatal=true"));
        assertTrue(text, text.contains("thread=t3-worker"));
        assertTrue(text, text.contains("IllegalStateException: worker broke"));

        // After an upload the files go; a failed upload keeps them.
        handler.onUploaded(false, crashes);
        assertTrue(crashes[0].exists());
        handler.onUploaded(true, crashes);
        assertEquals(0, handler.listFiles(handler.getCrashDir(), CrashHandler.CRASH_PREFIX).length);
    }

    private static void crash(String message) throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "t19-worker");
        worker.start();
        worker.join();
    }

    @Test
    public void aCrashOpensTheFeedbackScreenWithItsLogAndKeyOncePerInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setCrashFeedbackInterval(AlarmManager.INTERVAL_HOUR);
        crash("first");
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        String key = feedback.getStringExtra("DumpKeyExtra");
        File[] crashes = CrashHandler.getInstance().listFiles(CrashHandler.getInstance().getCrashDir(),
                CrashHandler.CRASH_PREFIX);
        assertEquals(1, crashes.length);
        assertTrue(crashes[0].getName().endsWith("_" + key + ".txt"));
        assertEquals(new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8),
                feedback.getStringExtra("CrashLogExtra"));

        // Within the interval a crash is recorded but not offered; once it has passed, it is.
        crash("second");
        assertNull(shadowOf(app).getNextStartedActivity());
        prefs.setLastCrashFeedbackTime(System.currentTimeMillis() - 2 * AlarmManager.INTERVAL_HOUR);
        crash("third");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("CrashLogExtra")
                .contains("IllegalStateException: third"));
    }
}
