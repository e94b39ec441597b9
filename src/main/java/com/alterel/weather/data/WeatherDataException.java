package com.alterel.weather.data;

/**
 * A weather or location response that is empty, reports an error or can't be parsed.
 */
public class WeatherDataException extends Exception {
    public WeatherDataException(String message) {
        super(message);
    }
}
