package com.alterel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alterel.settings2.PrefsManager;
import com.alterel.standin.StandInServer;
import com.ixvatra.security.MoSecurityApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {

    private MoSecurityApplication app;
    private PrefsManager prefs;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ReportRows.reset();
        app = (MoSecurityApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs = PrefsManager.getInstance(app);
        prefs.setLockerShowWeather(true);
        prefs.setLocationUseAuto(true);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            locations.setProviderEnabled(provider, false);
        }
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Starts the service with the intent the program sent, as the system would. */
    private LocationUpdateService runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(LocationUpdateService.class, intent).create().startCommand(0, 1).get();
    }

    /** Waits for the city lookups the service started on their own threads. */
    private static void awaitLookups() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CityLocateThread) {
                thread.join(30_000);
            }
        }
    }

    @Test
    public void aNetworkFixLocatesTheCityAndStartsTheWeatherUpdate() throws Exception {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 39.91, 116.39));
        LocationUpdateService.forceUpdate();
        runStartedService();
        awaitLookups();

        assertEquals("101010100", prefs.getLocationCountryCode());
        assertEquals("Beijing", prefs.getLocationCityName());
        assertEquals(39.91, prefs.getLocationLatitude(), 1e-9);
        assertFalse(LocationUpdateService.isLocationExpired());
        assertEquals(WeatherUpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("[xfrom=2&city=Beijing]", ReportRows.of(app, "locker_locate_info").toString());
    }

    @Test
    public void onlyAFixBeyondTheRangeIsLookedUpAgain() throws Exception {
        prefs.setLocationCountryCode("101010100");
        prefs.setLocationLatitude(39.904);
        prefs.setLocationLongitude(116.407);
        prefs.setLastLocationUpdateTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // About 500 m away: the stored city stays, nothing is asked.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.9085, 116.407));
        LocationUpdateService.forceUpdate();
        LocationUpdateService service = runStartedService();
        awaitLookups();
        assertEquals(Collections.emptyList(), ReportRows.of(app, "locker_locate_info"));

        // A live GPS fix in Shanghai ends the request and is looked up.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2, 121.5));
        shadowOf(Looper.getMainLooper()).idle();
        awaitLookups();
        assertFalse(service.updating);
        assertEquals("101020100", prefs.getLocationCountryCode());
        assertEquals("[xfrom=4&city=Shanghai]", ReportRows.of(app, "locker_locate_info").toString());
    }

    @Test
    public void withoutAPlatformFixTheLocationClientIsAsked() throws Exception {
        // The network provider is on but has no fix yet; another app left one in the passive one.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix(LocationManager.PASSIVE_PROVIDER, 35.7, 139.7));
        LocationUpdateService.forceUpdate();
        LocationUpdateService service = runStartedService();
        assertEquals(Collections.emptyList(), ReportRows.of(app, "locker_locate_info"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitLookups();
        assertFalse(service.updating);
        assertEquals("1850147", prefs.getLocationCountryCode());
        assertEquals("[xfrom=5&city=Tokyo]", ReportRows.of(app, "locker_locate_info").toString());
    }

    @Test
    public void noFixWithinTwoMinutesReportsTheTimeout() throws Exception {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationUpdateService.forceUpdate();
        LocationUpdateService service = runStartedService();
        assertTrue(prefs.isWeatherFirstUpdateIng());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(service.updating);
        assertTrue(prefs.isLocationAutoFailed());
        assertFalse(prefs.isWeatherFirstUpdateIng());
        // First request ever, with a network: 4 + 40.
        assertEquals("[locationstatus=44]", ReportRows.of(app, "locker_weather_location").toString());
        assertEquals(WeatherHelper.ACTION_WEATHER_UI_UPDATE,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void aFreshFixIsNotRequestedAgainUnlessForced() {
        prefs.setLocationLatitude(39.904);
        prefs.setLocationLongitude(116.407);
        prefs.setLastLocationUpdateTime(System.currentTimeMillis());
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        LocationUpdateService.startNow();
        assertFalse(runStartedService().updating);
        prefs.setLocationUseAuto(false);
        LocationUpdateService.forceUpdate();
        assertFalse(runStartedService().updating);
        prefs.setLocationUseAuto(true);
        LocationUpdateService.forceUpdate();
        assertTrue(runStartedService().updating);
    }
}
