/*
 * Static helpers shared by the weather services and UI. They cover a haversine distance that
 * reportLocation uses to decide on a city lookup, locale and temperature formatting, and
 * air-quality text and icon bands. They also check the region from the MCC or SIM country and read
 * cloud config, falling back to defaults on any exception. The rest are the feature switch, which
 * combines cloud and user settings, the endpoint URLs and the two UI-refresh broadcasts.
 */
package com.alterel.weather;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigValues;
import com.alterel.kinfoc.InfocConfig;
import com.alterel.locker.R;
import com.alterel.settings.LanguageItem;
import com.alterel.settings2.PrefsManager;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Calendar;
import java.util.TimeZone;

public class WeatherHelper {
    /**
     * Equatorial radius in km; distanceMeters multiplies the central angle by it and by 1000.
     */
    public static final double EARTH_RADIUS_KM = 6378.137;  // 地球半径

    /**
     *
     * @param lon1 经度1
     * @param lat1 纬度1
     * @param lon2 经度2
     * @param lat2 纬度2
     * @return double
     */
    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        // Haversine: the first and third arguments are treated as longitudes and the second and
        // fourth as latitudes, all in degrees. Example: (0, 0) to (0, 1) is one degree of
        // latitude, 0.0174533 rad times 6,378,137 m, about 111,319 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double radLon1 = Math.toRadians(lon1);
        double radLon2 = Math.toRadians(lon2);

        double x = (radLat1 - radLat2) / 2;
        double y = (radLon1 - radLon2) / 2;
        //半正矢公式
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(x), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(y), 2)));
        distance = distance * EARTH_RADIUS_KM * 1000;
        return distance;
    }

    /**
     * 获取系统时区, ID类型如：Asia/Shanghai
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Keeps the region code only for Simplified or Traditional Chinese, matched case-insensitively
     * and returned in its own case. Example: zh and CN give zh_CN, while fr_FR or an empty code
     * give EN_US.
     */
    public static String getLocaleCode() {
        String localeCode = getRegionCode();
        if ("ZH_CN".equals(localeCode.toUpperCase()) || "ZH_TW".equals(localeCode.toUpperCase())) {
            return localeCode;
        }

        return "EN_US";
    }

    /**
     * Joins language and country with an underscore and skips null parts: a null language with
     * country CN gives _CN, and both null give an empty string.
     */
    public static String getRegionCode() {
        LanguageItem languageItem = PrefsManager.getInstance(MoSecurityApplication.getInstance()).getLanguageItem(MoSecurityApplication.getInstance());
        String localeCode = "";
        if(languageItem.getLanguageCode() != null){
            localeCode = languageItem.getLanguageCode();
        }
        if(languageItem.getCountryCode() != null){
            localeCode = localeCode + "_" + languageItem.getCountryCode();
        }

        return localeCode;
    }

    public static String formatTemperature(int t, boolean isReal) {
        String temperature;
        // Fahrenheit is used when the preference is set, and the cast truncates toward zero: 25
        // gives 77°F and -21 (-5.8) gives -5°F. isReal adds the unit letter.
        if (PrefsManager.getInstance(MoSecurityApplication.getInstance()).isLockerTemperatureUnits()) {
            // 华氏
            double f = t * 1.8 + 32;
            if (isReal) {
                temperature = (int)f + "°F";
            }else {
                temperature = (int)f + "°";
            }

        } else {
            // 摄氏
            if (isReal) {
                temperature = t + "°C";
            }else {
                temperature = t + "°";
            }
        }

        return temperature;
    }

    public static String getAirQualityText(Context context, int value) {
        String airQuality = "";
        // Bands are inclusive: a negative value gives "", then 0–50, 51–100, 101–150, 151–200,
        // 201–300, 301–499, and 500 or more.
        if(value < 0) {
            airQuality = "";//默认不显示
        } else if(0 <= value && value <= 50) {
            airQuality = context.getString(R.string.weather_air_quality_0_50_no_trans);
        } else if(51 <= value && value <= 100) {
            airQuality = context.getString(R.string.weather_air_quality_51_100_no_trans);
        } else if(101 <= value && value <= 150) {
            airQuality = context.getString(R.string.weather_air_quality_101_150_no_trans);
        } else if(151 <= value && value <= 200) {
            airQuality = context.getString(R.string.weather_air_quality_151_200_no_trans);
        } else if(201 <= value && value <= 300) {
            airQuality = context.getString(R.string.weather_air_quality_201_300_no_trans);
        } else if(301 <= value && value < 500) {
            airQuality = context.getString(R.string.weather_air_quality_301_no_trans);
        } else if(value >= 500) {
            airQuality = context.getString(R.string.weather_air_quality_500_no_trans);
        }
        return airQuality;
    }

    /**
     * Uses the same bands as getAirQualityText, except that a negative value falls back to icon 1
     * instead of an empty result.
     */
    public static int getAirQualityIcon(Context context, int value) {
        // weather_air_quality_1~7
        int id = R.drawable.weather_air_quality_1;
        if(value < 0) {
            id = R.drawable.weather_air_quality_1;
        } else if(0 <= value && value <= 50) {
            id = R.drawable.weather_air_quality_1;
        } else if(51 <= value && value <= 100) {
            id = R.drawable.weather_air_quality_2;
        } else if(101 <= value && value <= 150) {
            id = R.drawable.weather_air_quality_3;
        } else if(151 <= value && value <= 200) {
            id = R.drawable.weather_air_quality_4;
        } else if(201 <= value && value <= 300) {
            id = R.drawable.weather_air_quality_5;
        } else if(301 <= value && value < 500) {
            id = R.drawable.weather_air_quality_6;
        } else if(value >= 500) {
            id = R.drawable.weather_air_quality_7;
        }
        return id;
    }

    /**
     * The MCC comes first, and the SIM country is used only when the MCC is null or empty. Both
     * lists are tested with String.contains on the comma-joined text, which is a substring match;
     * a missing SIM gives false.
     */
    public static boolean isInRestrictedRegion() {
        boolean isRestricted = true;

        String try1Mcc = InfocConfig.getMcc(MoSecurityApplication.getInstance());
        if (try1Mcc == null || try1Mcc.length() == 0) {
            String simCountry = getSimCountry();

            if (simCountry != null && "US,BS,BZ,KY,PW,PR,GU".contains(simCountry.toUpperCase())) {
                isRestricted = true;

            } else {
                isRestricted = false;
            }

        } else {
            // mcc, mnc列表
            if ("310,311,316,364,702,346,552,330,535".contains(try1Mcc)) {
                isRestricted = true;

            } else {
                // 不在地域限制的范围内
                isRestricted = false;
            }
        }

        return isRestricted;
    }

    /**
     * ISO country code of the SIM, for example "us"; null without a SIM.
     */
    private static String getSimCountry() {
        // An exception and an empty ISO code both give null, so callers need only a null check.
        try {
            TelephonyManager telephony = (TelephonyManager) MoSecurityApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String country = telephony != null ? telephony.getSimCountryIso() : null;
            return TextUtils.isEmpty(country) ? null : country;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 不在 mcc, mnc 列表（或国家列表）中时返回 true
     */
    public static boolean isOutsideSupportedRegions() {
        // Listed MCCs or SIM countries give false; anything else, including no MCC together with
        // no SIM, gives true.
        boolean isOutside = false;

        String try1Mcc = InfocConfig.getMcc(MoSecurityApplication.getInstance());
        if (try1Mcc == null || try1Mcc.length() == 0) {
            String simCountry = getSimCountry();
            if (simCountry != null && "US,CA,AU,NZ,IE,IN,MY,LK,HK".contains(simCountry.toUpperCase())) {
                isOutside = false;
            } else {
                isOutside = true;
            }

        } else {
            // mcc, mnc列表
            if ("310,311,316,302,505,530,272,404,502,413,454".contains(try1Mcc)) {
                isOutside = false;
            } else {
                // 不在 mcc, mnc列表 中
                isOutside = true;
            }
        }

        return isOutside;
    }

    /**
     * Null gives an empty string; otherwise Uri.encode percent-encodes reserved characters.
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }

        return Uri.encode(text);
    }

    /** 采用GPS定位时，距离上次定位偏离超过该距离，才重新查询，单位：米 */
    public static long getGpsRequestRange() {
        // In metres; any exception reading cloud config keeps the 1,000 default, which
        // reportLocation compares against distanceMeters.
        long interval = 1000; // 1 km
        try {
            interval = CloudConfigValues.getInt("app_weather",
                    "app_weather_gps_non_request_range", 1000);
        } catch (Exception e) {
        }

        return interval;
    }

    /** gps定位有效超时时间，单位：秒 */
    public static long getGpsExpiryMs() {
        // The value is in seconds: 30 days is 2,592,000, and isCacheExpired multiplies it by 1000.
        long interval = 30 * 24 * 60 * 60; // 30 days
        try {
            interval = CloudConfigValues.getInt("app_weather",
                    "app_weather_gps_expires", 30 * 24 * 60 * 60);
        } catch (Exception e) {
        }

        return interval;
    }

    private static boolean isWeatherEnabledByCloud() {
        // Defaults to enabled, so a cloud-config failure leaves the feature on.
        boolean isEnabled = true;

        try {
            isEnabled = CloudConfigValues.getBoolean("app_weather",
                    "app_weather_open", true);
        } catch (Exception e) {
        }

        return isEnabled;
    }

    /**
     * 云端开关与用户设置都打开时返回 true
     */
    public static boolean isWeatherFeatureOn() {
        // Both the cloud flag and the user's show-weather preference must be on; both services
        // return early when this is false.
        if (!isWeatherEnabledByCloud()) {
            return false;
        }

        if (PrefsManager.getInstance(MoSecurityApplication.getInstance()).isLockerShowWeather()) {
            return true;
        }

        return false;
    }

    /**天气接口*/
    public static String URL_LOCATE = "http://forecast.example/api/city/locate?f=CMLocker";
    public static String URL_FORECAST = "http://forecast.example/api/forecasts/cm?f=CMLocker";
    public static String URL_SEARCH = "http://forecast.example/api/city/search?f=CMLocker";

    public static boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Night runs from 22:00 through 06:59 local time, since hours 22, 23 and 0 to 6 all match.
        return hour >= 22 || hour <= 6;
    }

    public static final String ACTION_WEATHER_UI_UPDATE = "com.alterel.ACTION_WEATHER_UI_UPDATE";
    public static final String ACTION_WALLPAPER_UI_UPDATE = "com.alterel.ACTION_WALLPAPER_UI_UPDATE";

    /**
     * Both broadcasts carry only an action and are sent from the application, so any receiver
     * registered for that action gets them.
     */
    public static void broadcastWeatherUpdate() {
        Intent intent = new Intent();
        intent.setAction(ACTION_WEATHER_UI_UPDATE);
        MoSecurityApplication.getInstance().sendBroadcast(intent);
    }

    public static void broadcastWallpaperUpdate() {
        Intent intent = new Intent();
        intent.setAction(ACTION_WALLPAPER_UI_UPDATE);
        MoSecurityApplication.getInstance().sendBroadcast(intent);
    }
}
