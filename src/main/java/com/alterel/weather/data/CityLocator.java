/*
 * Turns coordinates or a search term into location data by querying the weather service over HTTP
 * and passing the response body to LocationParser. locateCity saves the result through
 * PrefsManager and reports whether it did, while searchCities returns the parsed candidates
 * without storing anything. Both build their query from WeatherHelper's locale, region and
 * time-zone values plus the app version from UpdateManager. Both swallow failures instead of
 * throwing.
 */
package com.alterel.weather.data;

import com.github.kevinsawicki.http.HttpRequest;
import com.alterel.settings2.PrefsManager;
import com.alterel.util.CmLogger;
import com.alterel.util.LogUtils;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateManager;

import java.util.ArrayList;

public class CityLocator {
    private static final String LOG_TAG = "Location";

    /**
     * Returns true only when the request succeeds and the parsed location has a non-empty country
     * code. In that case it saves the country code, display name, the given coordinates and the
     * current time, plus the station code when station codes are enabled. Any network or parse
     * failure, including the WeatherDataException from parseLocation, is logged and yields false.
     */
    public static boolean locateCity(double latitude, double longitude) {
        boolean change = false;
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        // A value of -1 in either coordinate is treated as no fix, so no request is made and the
        // method returns false.
        if (latitude != -1 && longitude != -1) {
            LogUtils.logInfo(LOG_TAG, "locate city");
            CmLogger.logWithTagD(LOG_TAG, "locate city");
            String version = UpdateManager.getInstance().getVersion();
            String url = WeatherHelper.URL_LOCATE;
            url = url + "&lat=" + latitude;
            url = url + "&lng=" + longitude;
            url = url + "&locale=" + WeatherHelper.getLocaleCode();
            url = url + "&lang=" + WeatherHelper.getRegionCode();
            url = url + "&tz=" + WeatherHelper.getTimeZoneId();
            url = url + "&v=" + version;

            try {
                LogUtils.logInfo(LOG_TAG, url);

                CmLogger.logWithTagD(LOG_TAG, url);
                // Both timeouts are 15000 ms, so a stalled server blocks the caller for up to that
                // long per phase. Android forbids network calls on the main thread, so this must
                // run elsewhere.
                String str = HttpRequest.get(url).readTimeout(15000).connectTimeout(15000).body();
                LocationInfo loc = new LocationParser().parseLocation(str);
                if (loc != null && loc.getCountryCode() != null && loc.getCountryCode().length() != 0) {
                    LogUtils.logInfo(LOG_TAG, "city: " + loc.getDisplayName());
                    CmLogger.logWithTagD(LOG_TAG, "city: " + loc.getDisplayName());
                    PrefsManager.getInstance(app).setLocationCountryCode(loc.getCountryCode());
                    PrefsManager.getInstance(app).setLocationCityName(loc.getDisplayName());
                    PrefsManager.getInstance(app).setLocationLatitude(Double.valueOf(latitude));
                    PrefsManager.getInstance(app).setLocationLongitude(Double.valueOf(longitude));
                    PrefsManager.getInstance(app).setLastLocationUpdateTime(System.currentTimeMillis());
                    if (PrefsManager.getInstance(app).isStationCodeEnabled()) {
                        LogUtils.logInfo(LOG_TAG, loc.getStationCode());
                        CmLogger.logWithTagD(LOG_TAG, loc.getStationCode());
                        PrefsManager.getInstance(app).setStationCode(loc.getStationCode());
                    }

                    change = true;//定位成功才修改
                }
            } catch (Exception e) {
                LogUtils.logInfoWithThrowable(LOG_TAG, "city", e);
            }
        }

        return change;
    }

    /**
     * A null key returns an empty list without any request. Otherwise the key is URL-encoded and
     * the result holds LocationInfo objects from parseLocationList. Unlike locateCity, no timeouts
     * are set here, so HttpRequest's defaults apply. Errors produce an empty list, never null.
     */
    public static ArrayList searchCities(String key) {
        ArrayList list = null;
        if (key == null) {
            return new ArrayList(0);
        }
        LogUtils.logInfo(LOG_TAG, "find city");
        CmLogger.logWithTagD(LOG_TAG, "find city");
        String version = UpdateManager.getInstance().getVersion();
        String url = WeatherHelper.URL_SEARCH;
        url = url + "&cn=" + WeatherHelper.urlEncode(key);
        url = url + "&locale=" + WeatherHelper.getLocaleCode();
        url = url + "&lang=" + WeatherHelper.getRegionCode();
        url = url + "&tz=" + WeatherHelper.getTimeZoneId();
        url = url + "&v=" + version;
        try {
            LogUtils.logInfo(LOG_TAG, url);
            CmLogger.logWithTagD(LOG_TAG, url);
            String str = HttpRequest.get(url).body();
            list = new LocationParser().parseLocationList(str);
        } catch (Exception e) {
            LogUtils.logInfoWithThrowable(LOG_TAG, "city", e);
            list = new ArrayList(0);
        }

        return list;
    }
}
