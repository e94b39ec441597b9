/*
 * Turns a forecast JSON document into a list of WeatherData, one per day, using WeatherJsonParser
 * for each entry. WeatherCache creates one parser per read, calls parseForecast, then reads the
 * getters.
 */
package com.alterel.weather.data;

import com.alterel.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastParser {

    private ArrayList forecasts;
    private AlertWeatherData alert;

    /**
     * Returns true when at least one dated day was parsed, and skips entries that are not objects
     * or lack a date. A JSONException stops the loop but keeps the days already added. For
     * example, a document that fails on its third entry still returns true with two days.
     */
    public boolean parseForecast(String str) {
        try {
            JSONObject root = new JSONObject(str);
            if (!root.isNull("forecast")) {
                JSONArray forecastJson = root.optJSONArray("forecast");
                if (forecastJson != null && forecastJson.length() > 0) {
                    forecasts = new ArrayList(4);
                    for (int i = 0; i < forecastJson.length(); i++) {
                        JSONObject dayJson = forecastJson.optJSONObject(i);
                        if (dayJson != null) {
                            WeatherData weather = WeatherJsonParser.parseWeatherData(dayJson);
                            if (weather != null && weather.getDate() != null) {
                                forecasts.add(weather);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.logWarningWithThrowable("weather", "parse", e);
        }

        return forecasts != null && forecasts.size() > 0;
    }

    public ArrayList getForecasts() {
        return this.forecasts;
    }

    public AlertWeatherData getAlert() {
        return this.alert;
    }
}
