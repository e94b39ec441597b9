package com.alterel.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherHelperTest {

    @Test
    public void temperaturesShowInTheChosenUnitTruncatedTowardZero() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLockerTemperatureUnits(false);
        assertEquals("21°C", WeatherHelper.formatTemperature(21, true));
        assertEquals("-5°", WeatherHelper.formatTemperature(-5, false));
        prefs.setLockerTemperatureUnits(true);
        assertEquals("69°F", WeatherHelper.formatTemperature(21, true));
        // -18 °C is -0.4 °F.
        assertEquals("0°", WeatherHelper.formatTemperature(-18, false));
        assertEquals("-40°F", WeatherHelper.formatTemperature(-40, true));
    }

    @Test
    public void anAirQualityOf500OrMoreShowsTheTopBand() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.weather_air_quality_301_no_trans),
                WeatherHelper.getAirQualityText(app, 499));
        assertEquals(app.getString(R.string.weather_air_quality_500_no_trans),
                WeatherHelper.getAirQualityText(app, 500));
        assertEquals(R.drawable.weather_air_quality_6, WeatherHelper.getAirQualityIcon(app, 499));
        assertEquals(R.drawable.weather_air_quality_7, WeatherHelper.getAirQualityIcon(app, 520));
    }
}
