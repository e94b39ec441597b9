package com.alterel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.alterel.weather.data.WeatherCache;
import com.alterel.weather.data.WeatherCacheFile;
import com.alterel.weather.data.WeatherData;
import com.ixvatra.security.MoSecurityApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {

    private static final String BEIJING = "101010100";

    private MoSecurityApplication app;
    private PrefsManager prefs;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ReportRows.reset();
        zone = TimeZone.getDefault();
        app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        prefs = PrefsManager.getInstance(app);
        prefs.setLockerShowWeather(true);
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Runs the service the way the system would for the intent the program sent, to its end. */
    private void runService(Intent intent) {
        assertEquals(WeatherUpdateService.class.getName(), intent.getComponent().getClassName());
        WeatherUpdateService service = Robolectric.buildService(WeatherUpdateService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    private boolean broadcastSent() {
        for (Intent sent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (WeatherHelper.ACTION_WEATHER_UI_UPDATE.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startNowFetchesTheStoredCitysForecastAndTellsTheCover() throws Exception {
        prefs.setLocationCountryCode(BEIJING);
        WeatherUpdateService.startNow();
        runService(shadowOf(app).getNextStartedService());

        String json = new String(Files.readAllBytes(WeatherCacheFile.getCacheFile().toPath()), "UTF-8");
        assertTrue(json, json.contains("\"cc\":\"" + BEIJING + "\""));
        WeatherData today = WeatherCache.getInstance().getCurrent();
        assertNotNull(today);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getDate());
        assertEquals(3, WeatherCache.getInstance().getNextDays().length);
        assertTrue(System.currentTimeMillis() - prefs.getLastWeatherUpdateTime(0) < 60_000);
        assertFalse(WeatherUpdateService.isWeatherStale());
        assertTrue(broadcastSent());
        // The first forecast of an installation is reported as status 2.
        assertEquals("[failurereturn=&updatestatus=2&failurereason=0]",
                ReportRows.of(app, "locker_weather_update").toString());
    }

    @Test
    public void withoutACityNothingIsFetchedOrReported() {
        WeatherUpdateService.startNow();
        runService(shadowOf(app).getNextStartedService());

        assertFalse(WeatherCacheFile.getCacheFile().exists());
        assertEquals(0, prefs.getLastWeatherUpdateTime(0));
        assertFalse(broadcastSent());
        assertTrue(ReportRows.of(app, "locker_weather_update").isEmpty());
    }

    @Test
    public void airplaneModeReportsTheFailure() {
        prefs.setLocationCountryCode(BEIJING);
        Settings.System.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        WeatherUpdateService.startNow();
        runService(shadowOf(app).getNextStartedService());

        assertFalse(WeatherCacheFile.getCacheFile().exists());
        assertEquals(0, prefs.getLastWeatherUpdateTime(0));
        assertEquals("[failurereturn=&updatestatus=1&failurereason=3]",
                ReportRows.of(app, "locker_weather_update").toString());
    }

    @Test
    public void aRejectedAnswerKeepsTheLastForecast() throws Exception {
        prefs.setLocationCountryCode(BEIJING);
        WeatherUpdateService.startNow();
        runService(shadowOf(app).getNextStartedService());
        byte[] saved = Files.readAllBytes(WeatherCacheFile.getCacheFile().toPath());
        long savedTime = prefs.getLastWeatherUpdateTime(0);

        // The server knows no such city and answers 404 without "forecast".
        prefs.setLocationCountryCode("999");
        WeatherUpdateService.startNow();
        runService(shadowOf(app).getNextStartedService());

        assertEquals(new String(saved, "UTF-8"),
                new String(Files.readAllBytes(WeatherCacheFile.getCacheFile().toPath()), "UTF-8"));
        assertEquals(savedTime, prefs.getLastWeatherUpdateTime(0));
    }

    /** Moves the default time zone so that the local hour now is the given one. */
    private static void setLocalHour(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        if (offset > 12) {
            offset -= 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void theHourlyAlarmUpdatesOnlyAtFiveInTheMorning() {
        prefs.setLocationCountryCode(BEIJING);
        WeatherUpdateService.scheduleRepeating();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        setLocalHour(17);
        runService(fired);
        assertFalse(WeatherCacheFile.getCacheFile().exists());

        setLocalHour(5);
        runService(fired);
        assertTrue(WeatherCacheFile.getCacheFile().exists());
    }

    @Test
    public void staleAfterThreeHoursAndDueAfterOne() {
        long now = System.currentTimeMillis();
        long[] updated = {now - 10 * 60_000L, now - 2 * 3_600_000L, now - 4 * 3_600_000L, now + 60_000L};
        boolean[] stale = {false, false, true, true};
        boolean[] due = {false, true, true, true};
        for (int i = 0; i < updated.length; i++) {
            prefs.setLastWeatherUpdateTime(updated[i]);
            assertEquals("stale " + i, stale[i], WeatherUpdateService.isWeatherStale());
            assertEquals("due " + i, due[i], WeatherUpdateService.isDueForUpdate());
        }
    }
}
