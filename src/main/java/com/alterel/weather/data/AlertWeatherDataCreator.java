package com.alterel.weather.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AlertWeatherData from a parcel (AlertWeatherData.CREATOR).
 */
class AlertWeatherDataCreator implements Parcelable.Creator<AlertWeatherData> {

    @Override
    public AlertWeatherData createFromParcel(Parcel in) {
        return new AlertWeatherData(in);
    }

    @Override
    public AlertWeatherData[] newArray(int size) {
        return new AlertWeatherData[size];
    }
}
