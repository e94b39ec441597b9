package com.ixvatra.security.util;

import java.util.Locale;

/**
 * Formats a byte count for display: B, KB, MB or GB with up to two decimals.
 */
public class SizeFormatter {

    public static String format(long bytes) {
        if (bytes < 0) {
            bytes = 0;
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        value /= 1024.0;
        return String.format(Locale.US, "%.2fGB", value);
    }
}
