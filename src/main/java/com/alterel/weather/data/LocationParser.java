/*
 * Checks the location response envelope, which must hold errno equal to 0 and a non-empty data
 * array, and converts the data entries through WeatherJsonParser. parseLocation reports problems
 * by throwing WeatherDataException. parseLocationList never throws and signals problems with an
 * empty list.
 */
package com.alterel.weather.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationParser {

    private static final String ERRNO_KEY = "errno";
    private static final String DATA_KEY = "data";

    /**
     * Only the first element of data is returned. A JSON error anywhere, such as data not being an
     * array, is rethrown as WeatherDataException with the original message appended.
     */
    public LocationInfo parseLocation(String str) throws WeatherDataException {
        if (str == null || str.equals("")) {
            throw new WeatherDataException("null data");
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.isNull(ERRNO_KEY) || jsonObject.getInt(ERRNO_KEY) != 0) {
                throw new WeatherDataException("data error");
            }

            if (jsonObject.isNull(DATA_KEY) || jsonObject.getJSONArray(DATA_KEY).length() <= 0) {
                throw new WeatherDataException("data error");
            }

            return WeatherJsonParser.parseLocationInfo(jsonObject.getJSONArray(DATA_KEY).getJSONObject(0));
        } catch (JSONException ex) {
            throw new WeatherDataException("data parse error:" + ex.getMessage());
        }

    }

    /**
     * If an entry fails to parse midway, the loop stops and the entries already added are
     * returned, not an empty list.
     */
    public ArrayList parseLocationList(String str) {
        ArrayList list = new ArrayList();
        if (str == null || str.equals("")) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.isNull(ERRNO_KEY) || jsonObject.getInt(ERRNO_KEY) != 0) {
                return list;
            }

            if (jsonObject.isNull(DATA_KEY) || jsonObject.getJSONArray(DATA_KEY).length() <= 0) {
                return list;
            }

            JSONArray data = jsonObject.getJSONArray(DATA_KEY);
            for (int i = 0; i < data.length(); i++) {
                list.add(WeatherJsonParser.parseLocationInfo(data.getJSONObject(i)));
            }
        } catch (JSONException ex) {
        }

        return list;
    }
}
