/*
 * Plain holder for one location result, filled by WeatherJsonParser.parseLocationInfo. Any field
 * may be null when its key was absent. The two name methods build readable labels from the
 * administrative levels.
 */
package com.alterel.weather.data;

public class LocationInfo {

    private String country;
    private String province;
    private String city;
    private String district;
    private String locale;
    private String timeZone;
    private String countryCode;
    private String stationCode;


    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Picks the most specific non-empty level: district, then city, then province, then country,
     * else an empty string. A city is cut at its first comma, so a city of "Springfield, IL" with
     * no district gives "Springfield".
     */
    public String getDisplayName() {
        String result = "";
        if (district != null && district.length() > 0) {
            result = district;
        } else if (city != null && city.length() > 0) {
            if (city != null && city.indexOf(",") != -1) {
                result = city.substring(0, city.indexOf(","));
            } else {
                result = city;
            }
        } else if (province != null && province.length() > 0) {
            result = province;
        } else if (country != null && country.length() > 0) {
            result = country;
        }

        return result;
    }

    /**
     * Joins only district and city with ", " and then strips the trailing separator. District "Old
     * Town" and city "Springfield" give "Old Town, Springfield", a city alone gives just the city,
     * and with neither the result is empty. Province and country are never included.
     */
    public String getFullName() {
        String result = "";
        if (district != null && district.length() > 0) {
            result += district + ", ";
        }
        if (city != null && city.length() > 0) {
            result += city + ", ";
        }

        if (result.endsWith(", ")) {
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }
}
