package com.alterel.func.process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory and cpu-time figures read from the kernel: the total memory from /proc/meminfo and the
 * cpu time of processes from /proc/<pid>/stat.
 */
public class MemoryInfo {

    private static final String MEMINFO_PATH = "/proc/meminfo";

    /**
     * The kernel counts process times in clock ticks of USER_HZ, which is 100 on Android.
     */
    private static final long CLOCK_TICKS_PER_SECOND = 100;

    /**
     * Fields of /proc/<pid>/stat after the command name in parentheses: index 0 is the state
     * (field 3), so utime (field 14) is at 11 and stime (field 15) at 12.
     */
    private static final int UTIME_INDEX = 11;
    private static final int STIME_INDEX = 12;

    /**
     * The total memory does not change while the device runs, so it is read once. 0 means not
     * read yet or unreadable.
     */
    private static long totalMemoryKb = 0;

    /**
     * The MemTotal line of /proc/meminfo in kB, for example 2048000 for a 2 GB device. 0 when the
     * file can't be read or has no MemTotal line.
     */
    public static synchronized long getTotalMemoryKb() {
        if (totalMemoryKb > 0) {
            return totalMemoryKb;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(MEMINFO_PATH));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // "MemTotal:        2048000 kB"
                    String[] parts = line.substring("MemTotal:".length()).trim().split("\\s+");
                    totalMemoryKb = Long.parseLong(parts[0]);
                    break;
                }
            }
        } catch (Exception e) {
            totalMemoryKb = 0;
        } finally {
            closeQuietly(reader);
        }
        return totalMemoryKb;
    }

    /**
     * Cpu time of the given processes, summed, in milliseconds: [0] user time, [1] system time,
     * [2] both together. Processes whose stat file can't be read are skipped; null when none of
     * them could be read.
     */
    public static long[] getProcessTimes(int[] pids) {
        if (pids == null || pids.length == 0) {
            return null;
        }
        long userTicks = 0;
        long systemTicks = 0;
        boolean anyRead = false;
        for (int pid : pids) {
            long[] ticks = readProcessTicks(pid);
            if (ticks != null) {
                userTicks += ticks[0];
                systemTicks += ticks[1];
                anyRead = true;
            }
        }
        if (!anyRead) {
            return null;
        }
        long userMs = userTicks * 1000 / CLOCK_TICKS_PER_SECOND;
        long systemMs = systemTicks * 1000 / CLOCK_TICKS_PER_SECOND;
        return new long[] {
                userMs, systemMs, userMs + systemMs
        };
    }

    /**
     * utime and stime of one process in clock ticks, or null. The command name may hold spaces
     * and parentheses, so the fields are counted from the last ')'.
     */
    private static long[] readProcessTicks(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int end = line.lastIndexOf(')');
            if (end < 0) {
                return null;
            }
            String[] fields = line.substring(end + 1).trim().split("\\s+");
            if (fields.length <= STIME_INDEX) {
                return null;
            }
            return new long[] {
                    Long.parseLong(fields[UTIME_INDEX]), Long.parseLong(fields[STIME_INDEX])
            };
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignore) {
            }
        }
    }
}
