/*
 * Date and ranking helpers for usage maps.
 */
package com.alterel.ui.cover.stats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RankingUtils {

    /**
     * Midnight at the start of the given instant's day in the default time zone: 14:35:20.500
     * becomes 00:00:00.000 of the same day.
     */
    public static long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the keys of the n entries with the largest values, largest first: {a=3, b=7, c=5}
     * with n=2 gives [b, c]. With fewer entries than n, all keys come back.
     */
    public static List topKeys(Map usages, int n) {
        List entries = new ArrayList(usages.entrySet());

        ValueComparator cmp = new ValueComparator();
        Collections.sort(entries, cmp);

        List names = new ArrayList(n);
        for (int i = 0; i < n && i < entries.size(); i++) {
            names.add(((Map.Entry)entries.get(i)).getKey());
        }
        return names;
    }
}
