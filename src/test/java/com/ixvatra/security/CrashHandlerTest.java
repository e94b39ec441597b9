package com.ixvatra.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Application installs the crash handler: a crash of any thread is written as a crash_* file
 * for the upload (which cannot run here, see the report of issue 3).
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
}
