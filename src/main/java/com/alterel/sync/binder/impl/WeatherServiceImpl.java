package com.alterel.sync.binder.impl;

import com.alterel.weather.data.AlertWeatherData;
import com.alterel.weather.data.WeatherCache;
import com.alterel.weather.data.WeatherData;

/**
 * Service-side weather binder: serves the forecast the service process holds in WeatherCache,
 * which WeatherUpdateService fills from the forecast file. BinderContainer builds one per lookup,
 * so the binder itself keeps no state.
 */
public class WeatherServiceImpl extends WeatherService.Stub
{
    @Override
    public WeatherData getWeather()
    {
        return WeatherCache.getInstance().getCurrent();
    }

    @Override
    public WeatherData[] getWeatherList()
    {
        return WeatherCache.getInstance().getNextDays();
    }

    @Override
    public AlertWeatherData getAlertWeather()
    {
        return WeatherCache.getInstance().getActiveAlert();
    }

    /**
     * Reloads the cache from the forecast file, picking up what the update service last wrote.
     */
    @Override
    public void refreshWeather()
    {
        WeatherCache.getInstance().refresh();
    }

    /**
     * Drops the cached forecast and its file, and resets the last update time.
     */
    @Override
    public void clearWeather()
    {
        WeatherCache.getInstance().clear();
    }
}
