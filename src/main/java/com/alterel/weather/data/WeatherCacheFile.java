/*
 * Fetches a weather forecast over HTTP for the stored location country, checks it with
 * ForecastParser, and stores the accepted JSON in the app's files directory. It reports the
 * airplane-mode, success and failure outcomes as locker_weather_update events. updateWeather
 * drives the flow: saveTempJson writes the body to a temporary file, promoteTempFile moves it onto
 * the cache path, and then WeatherCache refresh is called. getCacheFile and clearCache use that
 * same cache path. The rename and the delete both lock on the class, so they never run at the same
 * time.
 */
package com.alterel.weather.data;

import android.content.Context;
import android.provider.Settings;

import com.github.kevinsawicki.http.HttpRequest;
import com.alterel.functionactivity.report.EventReport;
import com.alterel.launcher.DisplayUtils;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.CmLogger;
import com.alterel.util.LogUtils;
import com.alterel.util.IoUtils;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class WeatherCacheFile{

    private static String logTag = "weather";
    private static String cacheFileName = "weather.json";
    private static String tempFileName = "weather.tmp";

    /**
     * Builds the same path that promoteTempFile renames into and clearCache deletes.
     */
    public static File getCacheFile(){
        return new File(MoSecurityApplication.getInstance().getFilesDir(), cacheFileName);
    }

    /**
     * Returns true only when a body was downloaded, parsed and stored; it blocks on the network
     * for up to the 15-second connect and read timeouts, so it must not run on Android's main
     * thread. A missing country code returns false with no event, airplane mode returns false
     * after reporting failure reason 3, and every other failure (null body, rejected parse or any
     * exception) falls through to the single failure report at the end.
     */
    public static boolean updateWeather() {
        Context context = MoSecurityApplication.getInstance();
        String type = "";
        boolean result = false;
        try {
            final PrefsManager prefsManager = PrefsManager.getInstance(context);
            final String cn = prefsManager.getLocationCountryCode();
            // Rejects null, empty and the literal text "null" as the stored country code.
            if (cn == null || cn.length() == 0 || cn.equals("null")) {
                return result;
            }

            final int airPlane = Settings.System.getInt(
                    context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
            if (airPlane == 1) {
                //飞行模式开着，更新失败
                new EventReport("locker_weather_update")
                        .putString("failurereturn",type)
                        .putInt("updatestatus",1)
                        .putInt("failurereason",3)
                        .report();
                return result;
            }
            String version = UpdateManager.getInstance().getVersionName();
            String url = WeatherHelper.URL_FORECAST;
            url += "&cc=" + cn;
            url += "&tz=" + WeatherHelper.getTimeZoneId();
            url += "&lang=" + WeatherHelper.getRegionCode();
            url += "&v=" + version;
            LogUtils.logInfo(logTag,url);
            CmLogger.logWithTagD(logTag,url);
            HttpRequest requestConnction = HttpRequest.get(url);
            // body() performs the request and reads the whole response; network or HTTP library
            // errors surface as exceptions caught below, leaving type holding their message.
            String json = requestConnction.connectTimeout(15000).readTimeout(15000).body();

            if (json != null) {
                ForecastParser parser = new ForecastParser();

                // The parsed result is discarded; parsing only decides whether the body may
                // replace the cache, so a body the parser rejects never reaches disk.
                if (parser.parseForecast(json)) {
                    // Writing under the temporary name first keeps a half-written file off the
                    // cache path; an IOException here skips the rename and ends in the failure
                    // report.
                    saveTempJson(json);
                    promoteTempFile();
                    WeatherCache.getInstance().refresh();


                    result = true;
                    LogUtils.logInfo(logTag,"json: " + json);
                    CmLogger.logWithTagD(logTag,"json: " + json);
                    EventReport event = new EventReport("locker_weather_update");
                    // The first successful load is reported with updatestatus 2 and its flag is
                    // cleared, so later successes report updatestatus 0.
                    if (prefsManager.isFirstSuccessfullLoadWeather()) {
                        event.putString("failurereturn",type)
                                .putInt("updatestatus",2)
                                .putInt("failurereason",0)
                                .report();
                        prefsManager.clearFirstSuccessfullLoadWeather();
                    } else {
                        event.putString("failurereturn",type)
                                .putInt("updatestatus",0)
                                .putInt("failurereason",0)
                                .report();
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtils.logWarningWithThrowable(logTag, "weather", e);
            // The exception message becomes the failurereturn value of the failure event below.
            type = e.getMessage();
        }
        EventReport event = new EventReport("locker_weather_update");
        // The reason code is chosen in order: 5 when the location fallback is in use, else 4 when
        // location is unavailable, else 2.
        if (DisplayUtils.isLocationFallbackUsed(context)) {
            event.putString("failurereturn",type)
                    .putInt("updatestatus",1)
                    .putInt("failurereason",5)
                    .report(true);
        } else if (DisplayUtils.isLocationUnavailable(context)) {
            event.putString("failurereturn",type)
                    .putInt("updatestatus",1)
                    .putInt("failurereason",4)
                    .report(true);
        } else {
            event
                    .putString("failurereturn",type)
                    .putInt("updatestatus",1)
                    .putInt("failurereason",2)
                    .report(true);
        }

        return result;
    }

    /**
     * Opening FileOutputStream truncates any earlier temporary file; write errors propagate to the
     * caller, while errors on close are swallowed by closeQuietly after the flush. A null argument
     * writes nothing.
     */
    private static void saveTempJson(String weatherData) throws IOException {
        if (weatherData == null) {
            return;
        }

        Context context = MoSecurityApplication.getInstance();

        BufferedWriter writer = null;
        try {
            final File tmpFile = new File(context.getFilesDir(), tempFileName);
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(tmpFile)));
            writer.write(weatherData);
            writer.flush();
        } finally {
            if (writer != null) {
                IoUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Does nothing when no temporary file exists, so calling it twice after one save renames only
     * once.
     */
    private static synchronized void promoteTempFile() {
        Context context = MoSecurityApplication.getInstance();
        final File srcFile = new File(context.getFilesDir(), tempFileName);
        if (srcFile.exists()) {
            srcFile.renameTo(new File(context.getFilesDir(),
                    cacheFileName));
        }
    }

    /**
     * Deletes only the stored cache file; a temporary file, if present, is left in place.
     */
    public static synchronized void clearCache() {
        Context context = MoSecurityApplication.getInstance();
        final File srcFile = new File(context.getFilesDir(), cacheFileName);
        if (srcFile.exists()) {
            srcFile.delete();
        }
    }
}
