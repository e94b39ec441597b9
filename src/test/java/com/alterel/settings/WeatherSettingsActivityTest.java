package com.alterel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CitySelectActivity;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);

    private WeatherSettingsActivity open() {
        WeatherSettingsActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WeatherSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void turningTheWeatherOnLocatesAtOnceAndTheCityRowOpensTheCitySelection() {
        prefs.setLockerShowWeather(false);
        WeatherSettingsActivity activity = open();
        assertFalse(activity.findViewById(R.id.setting_show_wallpaper_weather_img).isEnabled());

        activity.findViewById(R.id.setting_show_weather_img).performClick();
        assertTrue(prefs.isLockerShowWeather());
        assertTrue(prefs.isLocationUseAuto());
        assertTrue(activity.findViewById(R.id.setting_show_wallpaper_weather_img).isEnabled());
        Intent locate;
        do {
            locate = shadowOf(app).getNextStartedService();
        } while (!LocationUpdateService.class.getName().equals(locate.getComponent().getClassName()));
        assertTrue(locate.getBooleanExtra("extra_force_location", false));
        assertEquals(WeatherHelper.ACTION_WEATHER_UI_UPDATE, shadowOf(app).getBroadcastIntents().get(
                shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        activity.findViewById(R.id.setting_city_layout).performClick();
        assertEquals(CitySelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTemperatureUnitIsChosenInItsDialog() {
        prefs.setLockerTemperatureUnits(false);
        WeatherSettingsActivity activity = open();
        TextView unit = activity.findViewById(R.id.setting_temperature_desc_tv);
        assertEquals(activity.getString(R.string.setting_celsius_txt), unit.getText().toString());

        activity.findViewById(R.id.setting_temperature_layout).performClick();
        PopupWindow dialog = shadowOf(app).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        // The first option is Fahrenheit.
        dialog.getContentView().findViewById(0).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.isLockerTemperatureUnits());
        assertEquals(activity.getString(R.string.setting_fahrenheit_txt), unit.getText().toString());
    }
}
