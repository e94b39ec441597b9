package com.alterel.func.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryInfoTest {

    /** No process has this id, so its /proc files do not exist. */
    private static final int MISSING_PID = Integer.MAX_VALUE;

    @Test
    public void readsTheTotalMemoryFromProcMeminfo() {
        long totalKb = MemoryInfo.getTotalMemoryKb();
        // Between 64 MB and 64 TB.
        assertTrue(totalKb > 64L * 1024 && totalKb < 64L * 1024 * 1024 * 1024);
    }

    /**
     * Cpu times add up over the processes that can be read; none readable gives null, and an
     * unreadable oom_adj file gives 0.
     */
    @Test
    public void readsTheProcFilesOfProcessesAndDefaultsWhenUnreadable() {
        int self = (int) ProcessHandle.current().pid();
        long[] times = MemoryInfo.getProcessTimes(new int[] {self, MISSING_PID});
        assertEquals(3, times.length);
        assertTrue(times[0] > 0);
        assertEquals(times[0] + times[1], times[2]);
        assertNull(MemoryInfo.getProcessTimes(new int[] {MISSING_PID}));
        assertEquals(0, OomAdjReader.readOomAdj(MISSING_PID));
    }
}
