/*
 * Weather settings for the locker: a main weather switch, a dependent wallpaper-weather switch,
 * temperature and wind speed unit pickers, and a city row. onCreate builds the views and both
 * option dialogs, then sets the switches from PrefsManager. onResume refreshes the city text and
 * main switch. The wallpaper-weather switch shows on, and is clickable, only while weather is on.
 * Turning weather on also turns on automatic location, forces a location update and warns if there
 * is no network.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.launcher.DisplayUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.commonactivity.SettingOptionDlg;
import com.alterel.locker.R;
import com.alterel.settings2.PrefsManager;
import com.alterel.ui.cover.CitySelectActivity;
import com.alterel.weather.LocationUpdateService;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.util.AlertDialogBuilder;

public class WeatherSettingsActivity extends GATrackedBaseActivity implements View.OnClickListener {

    private ImageView showWeatherCheck = null;
    private ImageView showWallpaperWeatherCheck = null;

    private TextView cityDesc;

    private SettingOptionDlg temperatureDlg = null;
    private SettingOptionDlg windspeedDlg = null;

    PrefsManager preferences = null;

    TextView temperatureDesc = null;
    TextView windspeedDesc = null;

    public static final String EXTRA_FLOAT_SOURCE = "extra_float_source";

    public static void start(Context context) {
        Intent intent = new Intent(context, WeatherSettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather_setting);

        getWindow().setBackgroundDrawable(null);

        preferences = PrefsManager.getInstance(this);

        initViews();

        initTemperatureDlg();

        initWindspeedDlg();

        updateSwitches();
    }

    @Override
    protected void onResume() {
        // Refreshed on every resume rather than once, so values stored while this screen was
        // hidden show on return.
        updateCityText();
        updateSwitchImage(showWeatherCheck, preferences.isLockerShowWeather());
        super.onResume();
    }

    private void updateCityText() {
        // Automatic location takes priority over any stored city name.
        if (PrefsManager.getInstance(this).isLocationUseAuto()) {
            cityDesc.setText(R.string.use_my_location);
        } else {
            String city = PrefsManager.getInstance(this).getLocationCityName();
            // Null, the literal text "null" and an empty name all show as not set.
            if (city == null || city.equals("null") || city.length() <= 0) {
                cityDesc.setText(R.string.not_set);
            } else {
                cityDesc.setText(city);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        showWeatherCheck = (ImageView) findViewById(R.id.setting_show_weather_img);
        showWallpaperWeatherCheck = (ImageView) findViewById(R.id.setting_show_wallpaper_weather_img);

        temperatureDesc = (TextView) findViewById(R.id.setting_temperature_desc_tv);
        windspeedDesc = (TextView) findViewById(R.id.setting_windspeed_desc_tv);
        cityDesc = (TextView) findViewById(R.id.setting_city_desc_tv);

        showWeatherCheck.setOnClickListener(this);
        showWallpaperWeatherCheck.setOnClickListener(this);

        findViewById(R.id.btn_back_main).setOnClickListener(this);
        findViewById(R.id.setting_temperature_layout).setOnClickListener(this);
        findViewById(R.id.setting_windspeed_layout).setOnClickListener(this);
        findViewById(R.id.setting_city_layout).setOnClickListener(this);

        // A true temperature flag shows Fahrenheit and false shows Celsius. For wind speed, true
        // shows kph and false mph.
        boolean t = preferences.isLockerTemperatureUnits();
        temperatureDesc.setText(t ? getString(R.string.setting_fahrenheit_txt) : getString(R.string.setting_celsius_txt));

        boolean w = preferences.isLockerWindspeedUnits();
        windspeedDesc.setText(w ? getString(R.string.setting_kph) : getString(R.string.setting_mph));
    }

    /**
     * Saves and broadcasts the main switch. The wallpaper-weather preference itself is kept, so
     * turning weather back on restores its shown state.
     */
    private void setWeatherEnabled(boolean enabled) {
        updateSwitchImage(showWeatherCheck, enabled);
        preferences.setLockerShowWeather(enabled);
        WeatherHelper.broadcastWeatherUpdate();

        // Turn on automatic location and request an update.
        if (enabled) {
            PrefsManager.getInstance(this).setLocationUseAuto(true);
            LocationUpdateService.forceUpdate();
        }

        // Shown on only if both flags are on. Example: weather off with wallpaper-weather stored
        // on shows it off and not clickable.
        updateSwitchImage(showWallpaperWeatherCheck, enabled && preferences.isLockerShowWeatherWallpaper());
        showWallpaperWeatherCheck.setEnabled(enabled);

        if (enabled) {
            // The network is checked only when enabling. Without a connection, a dialog offers the
            // wireless settings.
            if (!DisplayUtils.isNetworkAvailable(this)) {
                showNetworkDialog();
            }
        }
    }

    /**
     * Changes only this preference and sends no broadcast, unlike the main switch.
     */
    private void setWallpaperWeatherEnabled(boolean enabled) {
        updateSwitchImage(showWallpaperWeatherCheck, enabled);
        preferences.setLockerShowWeatherWallpaper(enabled);
    }

    /**
     * Reads the same rule as setWeatherEnabled straight from preferences, for the first display in
     * onCreate.
     */
    private void updateSwitches() {
        updateSwitchImage(showWeatherCheck, preferences.isLockerShowWeather());
        if (preferences.isLockerShowWeather()) {
            showWallpaperWeatherCheck.setEnabled(true);
        } else {
            showWallpaperWeatherCheck.setEnabled(false);
        }
        updateSwitchImage(showWallpaperWeatherCheck, preferences.isLockerShowWeatherWallpaper() && preferences.isLockerShowWeather());
    }

    private void updateSwitchImage(ImageView imgView, boolean enabled) {
        if (imgView != null) {
            if (enabled) {
                imgView.setImageResource(R.drawable.setting_on);
            } else {
                imgView.setImageResource(R.drawable.setting_off);
            }
        }
    }

    private void initTemperatureDlg() {
        temperatureDlg = new SettingOptionDlg();
        temperatureDlg.setTitle(getString(R.string.setting_temperature_txt));
        temperatureDlg.addOption(getString(R.string.setting_fahrenheit_txt), 0);
        temperatureDlg.addOption(getString(R.string.setting_celsius_txt), 1);
        boolean t = preferences.isLockerTemperatureUnits();
        // Fahrenheit is option 0 and Celsius option 1. A true flag selects 0, which matches the
        // Fahrenheit text in initViews.
        temperatureDlg.selectByValue(!t ? 1 : 0);
        temperatureDlg.setListener(new WeatherTemperatureListener(this));
    }

    private void initWindspeedDlg() {
        windspeedDlg = new SettingOptionDlg();
        windspeedDlg.setTitle(getString(R.string.setting_windspeed_txt));
        windspeedDlg.addOption(getString(R.string.setting_kph), 0);
        windspeedDlg.addOption(getString(R.string.setting_mph), 1);
        boolean w = preferences.isLockerWindspeedUnits();
        // kph is option 0, so a true flag selects kph, as in initViews.
        windspeedDlg.selectByValue(!w ? 1 : 0);
        windspeedDlg.setListener(new WeatherSpeedListener(this));
    }

    private void showNetworkDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setSubtitle(R.string.weather_tips_network);
        builder.setNegativeButton(R.string.dialog_quit, null);
        builder.setPositiveButton(R.string.dialog_connect, new WeatherWirelessSettingsListener(this));
        // Quit has no listener, so it only closes the dialog. The positive button goes to
        // WeatherWirelessSettingsListener.
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_back_main:
            finish();
            break;

        case R.id.setting_show_weather_img:
            // Toggles from the stored value, not from the image.
            setWeatherEnabled(preferences.isLockerShowWeather() ? false : true);
            break;

        case R.id.setting_show_wallpaper_weather_img:
            // A disabled view gets no clicks, so this runs only while weather is on.
            setWallpaperWeatherEnabled(preferences.isLockerShowWeatherWallpaper() ? false : true);
            break;

        case R.id.setting_temperature_layout:
            // Shown centred over the activity root, then updated so the current selection shows.
            temperatureDlg.showAtLocation((View) findViewById(R.id.setting_activity_root), Gravity.CENTER, 0, 0);
            temperatureDlg.update();
            break;

        case R.id.setting_windspeed_layout:
            windspeedDlg.showAtLocation((View) findViewById(R.id.setting_activity_root), Gravity.CENTER, 0, 0);
            windspeedDlg.update();
            break;

        case R.id.setting_city_layout:
            CitySelectActivity.start(this, false);
            break;
        }
    }
}
