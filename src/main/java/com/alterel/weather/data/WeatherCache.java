/*
 * Keeps a process-wide in-memory copy of the latest forecast, loaded from WeatherCacheFile's cache
 * file and parsed with ForecastParser. One lock object guards reads and writes of the forecast
 * list and alert, so callers see a consistent pair. Entry 0 of the list is today and entries 1 to
 * 3 are the following days, which is why store and both forecast getters require at least four
 * entries.
 */
package com.alterel.weather.data;

import com.alterel.settings2.PrefsManager;
import com.alterel.util.IoUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeatherCache {

    /**
     * Zero-length array used only as the monitor for forecasts and alert.
     */
    private byte[] lock = new byte[0];
    private ArrayList forecasts;
    private AlertWeatherData alert;


    private static WeatherCache instance;

    private WeatherCache() {

    }

    /**
     * Synchronized so that only one instance is created. The first call also reads and parses the
     * cache file on the calling thread.
     */
    public synchronized static WeatherCache getInstance() {
        if (instance == null) {
            instance = new WeatherCache();
            instance.refresh();
        }
        return instance;
    }

    /**
     * Replaces the held data only when the file parses into at least four days. A missing file,
     * unparsable content or too few days leaves the previous data untouched, and any exception
     * from parsing is swallowed.
     */
    public void refresh() {
        File file = WeatherCacheFile.getCacheFile();
        if (file != null && file.exists()) {
            String str = readFile(file);
            try {
                ForecastParser parser = new ForecastParser();
                if (parser.parseForecast(str)) {
                    store(parser.getForecasts(), parser.getAlert());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the list so that later changes to the parser's list do not reach the cache.
     */
    private void store(ArrayList list, AlertWeatherData alertt) {
        if (list != null && list.size() >= 4) {
            synchronized (lock) {
                forecasts = new ArrayList(list);
                alert = alertt;
            }
        }
    }

    public WeatherData getCurrent() {
        WeatherData current = null;
        synchronized (lock) {
            if (forecasts != null && forecasts.size() >= 4) {
                current = (WeatherData) forecasts.get(0);
            }
        }
        return current;
    }

    public WeatherData[] getNextDays() {
        WeatherData[] nextDays = null;
        synchronized (lock) {
            if (forecasts != null && forecasts.size() >= 4) {
                nextDays = new WeatherData[3];
                nextDays[0] = (WeatherData) forecasts.get(1);
                nextDays[1] = (WeatherData) forecasts.get(2);
                nextDays[2] = (WeatherData) forecasts.get(3);
            }
        }
        return nextDays;
    }

    /**
     * Empties memory, deletes the cache file and resets the stored last weather update time to 0.
     */
    public void clear() {
        synchronized (lock) {
            this.forecasts = null;
            this.alert = null;
        }
        WeatherCacheFile.clearCache();
        PrefsManager.getInstance(MoSecurityApplication.getInstance()).setLastWeatherUpdateTime(0L);
    }

    /**
     * The alert end time is in seconds, so the current time is divided by 1000. With an endTime of
     * 1000, the alert is returned through second 1000 and null from second 1001 on.
     */
    public AlertWeatherData getActiveAlert() {
        synchronized (lock) {
            if (this.alert == null) {
                return null;
            }
            long curTime = System.currentTimeMillis() / 1000;
            if (curTime <= this.alert.getEndTime()) {
                return this.alert;
            }
        }

        return null;
    }


    /**
     * Static synchronized, so concurrent reads are serialized on the class. Returns null if
     * opening or reading the file fails.
     */
    private static synchronized String readFile(File file) {
        FileInputStream input = null;
        ByteArrayOutputStream output = null;
        String str = null;
        try {
            byte[] buf = new byte[1024];
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream();
            int count;
            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
            }
            str = output.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);

        }
        return str;
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone.
     */
    public static String getTodayDate() {
        Date now = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(now);
    }

}
