/*
 * Reads the TCP receive and send counters for one id from /proc/uid_stat and returns them as a
 * two-element array, or null when they cannot be read.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class UidTrafficReader {
    /**
     * The argument is matched against directory names under /proc/uid_stat; if that directory
     * cannot be listed or has no such entry, the result is null.
     */
    public static long[] readUidTraffic(int pid) {
        long[] results = new long[2];
        String[] uid_list = new File("/proc/uid_stat/").list();
        if (uid_list != null) {
            if (!Arrays.asList(uid_list).contains(String.valueOf(pid))) {
                results = null;
            } else {
                File UidInfo = new File("/proc/uid_stat/" + String.valueOf(pid));
                File tcp_rcv = new File(UidInfo, "tcp_rcv");
                File tcp_snd = new File(UidInfo, "tcp_snd");
                String rcv_string = "0";
                String snd_string = "0";
                // If opening either file throws, both strings remain "0", so a missing tcp_rcv or
                // tcp_snd yields {0, 0} rather than null.
                try (BufferedReader rcv_reader = new BufferedReader(new FileReader(tcp_rcv));
                     BufferedReader snd_reader = new BufferedReader(new FileReader(tcp_snd))) {
                    rcv_string = rcv_reader.readLine();
                    if (rcv_string == null) {
                        rcv_string = "0";
                    }
                    snd_string = snd_reader.readLine();
                    if (snd_string == null) {
                        snd_string = "0";
                    }
                } catch (IOException e1) {
                }
                // An empty line gives null. Otherwise the trimmed text is parsed, so "12345" gives
                // 12345 and non-numeric text gives null; index 0 holds tcp_rcv and index 1 holds
                // tcp_snd.
                if (TextUtils.isEmpty(rcv_string) || TextUtils.isEmpty(snd_string)) {
                    results = null;
                } else {
                    rcv_string = rcv_string.trim();
                    snd_string = snd_string.trim();
                    try {
                        results[0] = Long.valueOf(rcv_string).longValue();
                        results[1] = Long.valueOf(snd_string).longValue();
                    } catch (NumberFormatException e) {
                        results = null;
                    }
                }
            }
        } else {
            results = null;
        }
        return results;
    }
}
