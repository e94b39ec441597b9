/*
 * Stand-in for forecast.example, the weather server: api/city/locate (nearest city it holds, within
 * 150 km), api/city/search (cities whose name in any language contains the text) and
 * api/forecasts/cm (five days from today, generated from the city's climate and the date, with
 * the day names in the requested language). Names come in the requested locale (EN_US, ZH_CN,
 * ZH_TW). Unknown places get {"errno":1,...} and an unknown city code a 404 without "forecast",
 * the errors the app's parsers handle.
 */
package com.alterel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class ForecastStandIn {

    /**
     * code, station, lat, lng, time zone, names "city|province|country" in EN_US, ZH_CN and ZH_TW,
     * then climate: yearly mean °C, seasonal swing °C (negative south of the equator), share of
     * wet days, base humidity %, base air quality index.
     */
    private static final String[][] CITIES = {
        {"101010100", "ZBAA", "39.904", "116.407", "Asia/Shanghai", "Beijing|Beijing|China", "北京|北京|中国", "北京|北京|中國", "12.9", "15", "0.2", "55", "95"},
        {"101020100", "ZSSS", "31.230", "121.474", "Asia/Shanghai", "Shanghai|Shanghai|China", "上海|上海|中国", "上海|上海|中國", "17", "11", "0.35", "75", "60"},
        {"101280601", "ZGSZ", "22.543", "114.058", "Asia/Shanghai", "Shenzhen|Guangdong|China", "深圳|广东|中国", "深圳|廣東|中國", "23", "6", "0.4", "78", "40"},
        {"1850147", "RJTT", "35.690", "139.692", "Asia/Tokyo", "Tokyo|Tokyo|Japan", "东京|东京都|日本", "東京|東京都|日本", "15.8", "10.5", "0.35", "65", "35"},
        {"2643743", "EGLL", "51.507", "-0.128", "Europe/London", "London|England|United Kingdom", "伦敦|英格兰|英国", "倫敦|英格蘭|英國", "11.3", "7", "0.45", "78", "30"},
        {"2950159", "EDDB", "52.520", "13.405", "Europe/Berlin", "Berlin|Berlin|Germany", "柏林|柏林|德国", "柏林|柏林|德國", "9.9", "9.5", "0.35", "74", "30"},
        {"5128581", "KJFK", "40.713", "-74.006", "America/New_York", "New York|New York|United States", "纽约|纽约州|美国", "紐約|紐約州|美國", "12.9", "12", "0.3", "63", "35"},
        {"2147714", "YSSY", "-33.869", "151.209", "Australia/Sydney", "Sydney|New South Wales|Australia", "悉尼|新南威尔士州|澳大利亚", "雪梨|新南威爾斯州|澳洲", "18", "-5", "0.3", "65", "25"},
    };

    void handle(HttpExchange ex) throws IOException {
        String path = StandInServer.path(ex);
        Map<String, String> q = StandInServer.query(ex);
        String locale = q.getOrDefault("locale", "EN_US").toUpperCase(Locale.ROOT);
        if (path.equals("/api/city/locate")) {
            String[] best = null;
            try {
                double lat = Double.parseDouble(q.get("lat"));
                double lng = Double.parseDouble(q.get("lng"));
                double bestKm = 150;
                for (String[] c : CITIES) {
                    double km = distanceKm(lat, lng, Double.parseDouble(c[2]), Double.parseDouble(c[3]));
                    if (km <= bestKm) {
                        bestKm = km;
                        best = c;
                    }
                }
            } catch (RuntimeException e) {
                best = null;
            }
            StandInServer.send(ex, 200, "application/json", best == null ? error("no city near this position")
                    : "{\"errno\":0,\"data\":[" + location(best, locale) + "]}");
        } else if (path.equals("/api/city/search")) {
            String text = q.getOrDefault("cn", "").trim().toLowerCase(Locale.ROOT);
            StringBuilder found = new StringBuilder();
            for (String[] c : CITIES) {
                boolean match = false;
                for (int i = 5; i <= 7 && !text.isEmpty(); i++) {
                    match |= c[i].toLowerCase(Locale.ROOT).contains(text);
                }
                if (match) {
                    found.append(found.length() > 0 ? "," : "").append(location(c, locale));
                }
            }
            StandInServer.send(ex, 200, "application/json", found.length() == 0 ? error("no city matches")
                    : "{\"errno\":0,\"data\":[" + found + "]}");
        } else if (path.equals("/api/forecasts/cm")) {
            String[] city = null;
            for (String[] c : CITIES) {
                city = c[0].equals(q.get("cc")) ? c : city;
            }
            if (city == null) {
                StandInServer.send(ex, 404, "application/json", "{\"errno\":2,\"msg\":\"unknown city code\"}");
            } else {
                StandInServer.send(ex, 200, "application/json", forecast(city, q.get("tz"), q.get("lang")));
            }
        } else {
            StandInServer.send(ex, 404, "application/json", error("unknown api " + path));
        }
    }

    private static String error(String msg) {
        return "{\"errno\":1,\"msg\":\"" + msg + "\",\"data\":[]}";
    }

    private static String location(String[] c, String locale) {
        String[] n = c[locale.equals("ZH_CN") ? 6 : locale.equals("ZH_TW") ? 7 : 5].split("\\|");
        return "{\"g\":\"" + n[2] + "\",\"s\":\"" + n[1] + "\",\"c\":\"" + n[0] + "\",\"x\":\"\",\"locale\":\"" + locale
                + "\",\"tz\":\"" + c[4] + "\",\"cc\":\"" + c[0] + "\",\"sc\":\"" + c[1] + "\"}";
    }

    /** Five days from today in the asker's time zone; the same city and date always give the same day. */
    private static String forecast(String[] c, String tz, String lang) {
        ZoneId zone;
        try {
            zone = ZoneId.of(tz);
        } catch (DateTimeException | NullPointerException e) {
            zone = ZoneId.of(c[4]);
        }
        String[] langParts = (lang == null || lang.isEmpty() ? "en" : lang).split("_");
        Locale dayLocale = langParts.length > 1 ? new Locale(langParts[0], langParts[1]) : new Locale(langParts[0]);
        double mean = Double.parseDouble(c[8]);
        double swing = Double.parseDouble(c[9]);
        double wetShare = Double.parseDouble(c[10]);
        int baseHumidity = Integer.parseInt(c[11]);
        int baseAqi = Integer.parseInt(c[12]);
        ZonedDateTime now = ZonedDateTime.now(zone);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            LocalDate date = now.toLocalDate().plusDays(i);
            Random r = new Random(c[0].hashCode() * 31L + date.toEpochDay());
            double avg = mean + swing * Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.25) + r.nextGaussian() * 2;
            int spread = 3 + r.nextInt(4);
            int low = (int) Math.round(avg - spread);
            int high = (int) Math.round(avg + spread);
            // Now for today (coolest at 05:00, warmest at 15:00), the day's middle for later days.
            int sinceDawn = (now.getHour() + 19) % 24;
            double warmth = sinceDawn <= 10 ? (1 - Math.cos(Math.PI * sinceDawn / 10)) / 2 : (1 + Math.cos(Math.PI * (sinceDawn - 10) / 14)) / 2;
            int current = (int) Math.round(i > 0 ? avg : low + (high - low) * warmth);
            boolean wet = r.nextDouble() < wetShare;
            int kph = 5 + r.nextInt(20) + (wet ? 10 : 0);
            int humidity = Math.min(100, baseHumidity + (wet ? 15 : 0) + r.nextInt(11) - 5);
            int aqi = (int) Math.round(baseAqi * (0.6 + r.nextDouble() * 0.9) * (wet ? 0.6 : 1));
            int code;
            if (wet) {
                code = avg < 1 ? (r.nextBoolean() ? 50 : 48) : high > 26 && r.nextBoolean() ? 17 : (r.nextBoolean() ? 11 : 9);
            } else {
                code = aqi > 150 ? 72 : new int[] {25, 25, 28, 31}[r.nextInt(4)];
            }
            int feelsLike = current - (kph > 15 && current < 10 ? 2 : 0) + (current > 27 && humidity > 70 ? 2 : 0);
            days.append(i > 0 ? "," : "").append("{\"date\":\"").append(date)
                    .append("\",\"d\":\"").append(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, dayLocale))
                    .append("\",\"wc\":[").append(code).append("],\"tn\":").append(current).append(",\"tl\":").append(low)
                    .append(",\"th\":").append(high).append(",\"aqi\":\"").append(aqi).append("\",\"kph\":[\"").append(kph)
                    .append("\"],\"mph\":[\"").append(Math.round(kph / 1.609)).append("\"],\"fl\":\"").append(feelsLike)
                    .append("\",\"rh\":\"").append(humidity).append("\"}");
        }
        return "{\"cc\":\"" + c[0] + "\",\"forecast\":[" + days + "]}";
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
