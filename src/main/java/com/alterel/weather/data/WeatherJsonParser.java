/*
 * Maps the weather service's short JSON keys onto LocationInfo and WeatherData objects.
 * LocationParser and ForecastParser call these helpers for each array entry. A key that is absent
 * or JSON null leaves the matching field at its default.
 */
package com.alterel.weather.data;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherJsonParser {
    /**
     * Keys g, s, c, x, locale, tz, cc and sc fill country, province, city, district, locale, time
     * zone, country code and station code, in that order.
     */
    public static LocationInfo parseLocationInfo(JSONObject json) throws JSONException {
        LocationInfo r = new LocationInfo();
        if (!json.isNull("g")) {
            r.setCountry(json.getString("g"));
        }
        if (!json.isNull("s")) {
            r.setProvince(json.getString("s"));
        }
        if (!json.isNull("c")) {
            r.setCity(json.getString("c"));
        }
        if (!json.isNull("x")) {
            r.setDistrict(json.getString("x"));
        }
        if (!json.isNull("locale")) {
            r.setLocale(json.getString("locale"));
        }
        if (!json.isNull("tz")) {
            r.setTimeZone(json.getString("tz"));
        }
        if (!json.isNull("cc")) {
            r.setCountryCode(json.getString("cc"));
        }
        if (!json.isNull("sc")) {
            r.setStationCode(json.getString("sc"));
        }

        return r;
    }

    public static WeatherData parseWeatherData(JSONObject json) throws JSONException {
        WeatherData weather = new WeatherData();
        if (!json.isNull("date")) {
            weather.setDate(json.optString("date"));
        }
        if (!json.isNull("d")) {
            weather.setDay(json.optString("d"));
        }
        // Codes are set only when wc is an array. Each element goes through getInt, so a
        // non-numeric element throws JSONException to the caller, and in ForecastParser that ends
        // the whole day loop.
        if (!json.isNull("wc")) {
            JSONArray codesJson = json.optJSONArray("wc");
            if (codesJson != null) {
                int[] codes = new int[codesJson.length()];
                for (int i = 0; i < codes.length; i++) {
                    codes[i] = codesJson.getInt(i);
                }
                weather.setWeatherCodes(codes);
            }
        }
        // optInt returns 0 for a value that is not numeric, so tn, tl and th can become 0 without
        // any error.
        if (!json.isNull("tn")) {
            weather.setCurrentTemperature(json.optInt("tn"));
        }
        if (!json.isNull("tl")) {
            weather.setLowTemperature(json.optInt("tl"));
        }
        if (!json.isNull("th")) {
            weather.setHighTemperature(json.optInt("th"));
        }
        // aqi is read as a string. "57" becomes 57, while an empty or non-integer value such as
        // "12.5" leaves aqi unset.
        if (!json.isNull("aqi")) {
            if (!TextUtils.isEmpty(json.getString("aqi"))) {
                try {
                    weather.setAqi(Integer.parseInt(json.getString("aqi")));
                } catch (Exception e) {

                }
            }
        }
        // Only the first element of the kph and mph arrays is kept, as a string. An empty array or
        // a value that is not an array sets nothing.
        if (!json.isNull("kph")) {
            JSONArray windKphJson = json.optJSONArray("kph");
            if (windKphJson != null && windKphJson.length() > 0) {
                weather.setWindKph(windKphJson.optString(0));
            }
        }
        if (!json.isNull("mph")) {
            JSONArray windMphJson = json.optJSONArray("mph");
            if (windMphJson != null && windMphJson.length() > 0) {
                weather.setWindMph(windMphJson.optString(0));
            }
        }
        // fl is parsed as an integer. A non-integer value is ignored and the feels-like value
        // stays unset.
        if (!json.isNull("fl")) {
            try {
                weather.setFeelsLike(Integer.parseInt(json.getString("fl")));
            } catch (Exception ex) {

            }
        }
        if (!json.isNull("rh")) {
            weather.setHumidity(json.optString("rh"));
        }


        return weather;
    }
}
