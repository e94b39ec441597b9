package com.ixvatra.security.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between a flat JSON object of integer values and a HashMap.
 */
public class JsonUtils {

    /**
     * Reads a JSON object such as {"a":1,"b":2}. Returns null for empty or malformed text.
     * Values that are not integers are left out.
     */
    public static HashMap<String, Integer> parseMap(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                if (value instanceof Number
                        && ((Number) value).doubleValue() == ((Number) value).intValue()) {
                    map.put(key, Integer.valueOf(((Number) value).intValue()));
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Writes the map as a JSON object. A null map gives an empty object.
     */
    public static String toJson(HashMap map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                try {
                    object.put(String.valueOf(pair.getKey()), pair.getValue());
                } catch (JSONException e) {
                    // Only non-finite numbers fail; such an entry is dropped.
                }
            }
        }
        return object.toString();
    }
}
