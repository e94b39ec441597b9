package com.ixvatra.security.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day-based time helpers in the device's time zone.
 */
public class TimeUtil {

    /**
     * Today at 00:00:00.000 local time.
     */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * True when the time in milliseconds falls on today's local date.
     */
    public static boolean isToday(long timeMillis) {
        long start = getToday().getTime();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.add(Calendar.DAY_OF_MONTH, 1);
        return timeMillis >= start && timeMillis < end.getTimeInMillis();
    }
}
