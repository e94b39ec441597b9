package com.alterel.weather.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ForecastParserTest {

    private static String day(String date) {
        return "{\"date\":\"" + date + "\",\"d\":\"Mon\",\"wc\":[28],\"tn\":7,\"tl\":2,\"th\":11,\"aqi\":\"57.5\","
                + "\"kph\":[\"19\"],\"mph\":[],\"fl\":\"-3\",\"rh\":\"41\"}";
    }

    @Test
    public void daysWithoutADateAreDroppedAndOddValuesLeaveTheirDefaults() {
        ForecastParser parser = new ForecastParser();
        assertTrue(parser.parseForecast("{\"forecast\":[" + day("2026-12-16") + ",{\"d\":\"Tue\",\"tn\":3},"
                + "{\"date\":\"2026-12-17\",\"wc\":[99]}]}"));
        assertEquals(2, parser.getForecasts().size());
        WeatherData first = (WeatherData) parser.getForecasts().get(0);
        assertEquals(7, first.getCurrentTemp());
        assertEquals(-3, first.getFeelsLikeTemp());
        // "57.5" is no whole number: no air quality, which the cover then hides.
        assertEquals(-1, first.getAirQuality());
        assertEquals("19", first.getWindSpeedKph());
        assertNull(first.getWindSpeedMph());
        assertEquals(WeatherType.fromCode(28), first.getWeatherType());
        assertEquals(WeatherType.NONE, ((WeatherData) parser.getForecasts().get(1)).getWeatherType());

        assertFalse(new ForecastParser().parseForecast("{\"errno\":2,\"msg\":\"unknown city code\"}"));
        assertFalse(new ForecastParser().parseForecast("{\"forecast\":[{\"d\":\"Mon\"}]}"));
        assertFalse(new ForecastParser().parseForecast("<html>"));
    }

    private static void writeCacheFile(String... dates) throws Exception {
        StringBuilder days = new StringBuilder();
        for (String date : dates) {
            days.append(days.length() > 0 ? "," : "").append(day(date));
        }
        try (FileOutputStream out = new FileOutputStream(WeatherCacheFile.getCacheFile())) {
            out.write(("{\"forecast\":[" + days + "]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theCacheTakesAForecastOnlyWithTodayAndThreeMoreDays() throws Exception {
        WeatherCache cache = WeatherCache.getInstance();
        cache.clear();
        writeCacheFile("2026-12-16", "2026-12-17", "2026-12-18");
        cache.refresh();
        assertNull(cache.getCurrent());
        assertNull(cache.getNextDays());

        writeCacheFile("2026-12-16", "2026-12-17", "2026-12-18", "2026-12-19", "2026-12-20");
        cache.refresh();
        assertEquals("2026-12-16", cache.getCurrent().getDate());
        assertEquals("2026-12-19", cache.getNextDays()[2].getDate());
    }
}
