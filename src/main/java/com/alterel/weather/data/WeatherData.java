package com.alterel.weather.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of the forecast, as ForecastParser reads it from the forecast JSON and the cover shows
 * it. Temperatures are in Celsius. Passed between processes as a Parcelable; writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
public class WeatherData implements Parcelable {
    /**
     * "yyyy-MM-dd".
     */
    private String date;
    private String day;
    /**
     * Weather codes 1 to 72 (WeatherType); the first one is the day's weather.
     */
    private int[] weatherCodes;
    private int currentTemperature;
    private int lowTemperature;
    private int highTemperature;
    /**
     * Air quality index; -1 when the forecast has none, which the cover then hides.
     */
    private int aqi = -1;
    private String windKph;
    private String windMph;
    private int feelsLike;
    /**
     * Relative humidity in percent, as text.
     */
    private String humidity;

    public WeatherData() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public WeatherData(Parcel in) {
        date = in.readString();
        day = in.readString();
        weatherCodes = in.createIntArray();
        currentTemperature = in.readInt();
        lowTemperature = in.readInt();
        highTemperature = in.readInt();
        aqi = in.readInt();
        windKph = in.readString();
        windMph = in.readString();
        feelsLike = in.readInt();
        humidity = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(day);
        dest.writeIntArray(weatherCodes);
        dest.writeInt(currentTemperature);
        dest.writeInt(lowTemperature);
        dest.writeInt(highTemperature);
        dest.writeInt(aqi);
        dest.writeString(windKph);
        dest.writeString(windMph);
        dest.writeInt(feelsLike);
        dest.writeString(humidity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WeatherData> CREATOR = new Parcelable.Creator<WeatherData>() {
        @Override
        public WeatherData createFromParcel(Parcel in) {
            return new WeatherData(in);
        }

        @Override
        public WeatherData[] newArray(int size) {
            return new WeatherData[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeatherCodes(int[] weatherCodes) {
        this.weatherCodes = weatherCodes;
    }

    /**
     * The type of the first weather code; NONE when the day has no code.
     */
    public WeatherType getWeatherType() {
        if (weatherCodes == null || weatherCodes.length == 0) {
            return WeatherType.NONE;
        }
        return WeatherType.fromCode(weatherCodes[0]);
    }

    public int getCurrentTemp() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getLowTemp() {
        return lowTemperature;
    }

    public void setLowTemperature(int lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public int getHighTemp() {
        return highTemperature;
    }

    public void setHighTemperature(int highTemperature) {
        this.highTemperature = highTemperature;
    }

    public int getAirQuality() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public String getWindSpeedKph() {
        return windKph;
    }

    public void setWindKph(String windKph) {
        this.windKph = windKph;
    }

    public String getWindSpeedMph() {
        return windMph;
    }

    public void setWindMph(String windMph) {
        this.windMph = windMph;
    }

    public int getFeelsLikeTemp() {
        return feelsLike;
    }

    public void setFeelsLike(int feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
