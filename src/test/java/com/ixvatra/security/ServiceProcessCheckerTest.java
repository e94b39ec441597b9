package com.ixvatra.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The process name decides the role; the Application's own start (a JVM command line here) is the
 * main process, which also serves the providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProcessCheckerTest {

    private String processName;
    private String pkg;

    @Before
    public void keepRole() {
        processName = ServiceProcessChecker.getProcessName();
        pkg = RuntimeEnvironment.getApplication().getPackageName();
    }

    @After
    public void restoreRole() {
        ServiceProcessChecker.setProcessName(processName);
    }

    @Test
    public void theNameGivesTheRole() {
        // The name the Application read at its start is not a package name: main process.
        assertTrue(ServiceProcessChecker.isMainProcess());
        assertTrue(ServiceProcessChecker.isServiceProcess());
        assertFalse(ServiceProcessChecker.isExitRequested());

        ServiceProcessChecker.setProcessName(pkg + ":daemon");
        assertTrue(ServiceProcessChecker.isDaemonProcess());
        assertFalse(ServiceProcessChecker.isServiceProcess());
        // Secondary processes end after a language switch so that they restart with it.
        assertTrue(ServiceProcessChecker.isExitRequested());

        ServiceProcessChecker.setProcessName(pkg + ":crash");
        assertTrue(ServiceProcessChecker.isCrashProcess());
        assertTrue(ServiceProcessChecker.isDeferredInit());

        ServiceProcessChecker.setProcessName(pkg + ":cleaner");
        assertTrue(ServiceProcessChecker.isCleanerProcess());
        ServiceProcessChecker.setProcessName(pkg + ":float");
        assertTrue(ServiceProcessChecker.isFloatProcess());
        // An unknown suffix and the bare package name run as the main process.
        ServiceProcessChecker.setProcessName(pkg + ":other");
        assertTrue(ServiceProcessChecker.isMainProcess());
        ServiceProcessChecker.setProcessName(pkg);
        assertTrue(ServiceProcessChecker.isMainProcess());
    }
}
