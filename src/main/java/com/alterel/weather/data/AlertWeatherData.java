/*
 * Holds one weather alert (a numeric type, an end time and a description) and lets it cross
 * Android component boundaries as a Parcelable. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them: int, long, then String. getIconResource turns the
 * type code into a lock-screen drawable, and WeatherCache uses endTime to decide whether the alert
 * is still shown.
 */
package com.alterel.weather.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.locker.R;

public class AlertWeatherData implements Parcelable {

    /**
     * Starts at 0, which no case in getIconResource lists, so a freshly built object maps to the
     * default disaster icon.
     */
    private int type = 0;
    /**
     * WeatherCache.getActiveAlert compares this with the current time divided by 1000, so it is in
     * seconds since the epoch. The alert counts as active up to and including this second.
     */
    private long endTime;
    private String description;

    public AlertWeatherData() {
    }

    /**
     * Reads int, long, String to match writeToParcel. Reordering one side without the other would
     * shift every field read from the parcel.
     */
    public AlertWeatherData(Parcel in) {

        type = in.readInt();
        endTime = in.readLong();
        description = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns 0 because the parcel carries only primitives and a String, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {

        dest.writeInt(type);
        dest.writeLong(endTime);
        dest.writeString(description);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AlertWeatherData> CREATOR = new AlertWeatherDataCreator();

    /**
     * Maps the type code to a drawable through a switch in which several codes share one icon. For
     * example, 2 and 3 both give the snow icon, and 101 and 102 give the tornado icon. Codes 105,
     * 109, 112 and 116 to 118 are listed but resolve to the default icon, the same as any unlisted
     * code such as 0.
     */
    public int getIconResource() {
        int resid = R.drawable.lockscreen_disaster_typhoon_icon;
        switch (type) {
            case 1:
            case 100:
            case 115:
                resid = R.drawable.lockscreen_disaster_typhoon_icon;
                break;
            case 2:
            case 3:
                resid = R.drawable.lockscreen_disaster_snow_icon;
                break;
            case 4:
                resid = R.drawable.lockscreen_disaster_coldwave_icon;
                break;
            case 5:
                resid = R.drawable.lockscreen_disaster_wind_icon;
                break;
            case 6:
                resid = R.drawable.lockscreen_disaster_sandstorms_icon;
                break;
            case 7:
                resid = R.drawable.lockscreen_disaster_hightemperature_icon;
                break;
            case 8:
                resid = R.drawable.lockscreen_disaster_drought_icon;
                break;
            case 9:
                resid = R.drawable.lockscreen_disaster_thunderbolt_icon;
                break;
            case 10:
                resid = R.drawable.lockscreen_disaster_frost_icon;
                break;
            case 11:
                resid = R.drawable.lockscreen_disaster_frost_icon;
                break;
            case 12:
                resid = R.drawable.lockscreen_disaster_fog_icon;
                break;
            case 13:
                resid = R.drawable.lockscreen_disaster_fog_icon;
                break;
            case 14:
                resid = R.drawable.lockscreen_disaster_frost_icon;
                break;
            case 101:
            case 102:
                resid = R.drawable.lockscreen_disaster_tornado_icon;
                break;
            case 103:
            case 104:
                resid = R.drawable.lockscreen_disaster_rain_icon;
                break;
            case 105:
                resid = R.drawable.lockscreen_disaster_default_icon;
                break;
            case 106:
            case 107:
                resid = R.drawable.lockscreen_disaster_flood_icon;
                break;
            case 108:
                resid = R.drawable.lockscreen_disaster_wind_icon;
                break;
            case 109:
                resid = R.drawable.lockscreen_disaster_default_icon;
                break;
            case 110:
                resid = R.drawable.lockscreen_disaster_hightemperature_icon;
                break;
            case 111:
                resid = R.drawable.lockscreen_disaster_fog_icon;
                break;
            case 112:
                resid = R.drawable.lockscreen_disaster_default_icon;
                break;
            case 113:
            case 114:
                resid = R.drawable.lockscreen_disaster_fire_icon;
                break;
            case 116:
            case 117:
            case 118:
                resid = R.drawable.lockscreen_disaster_default_icon;
                break;
            default:
                resid = R.drawable.lockscreen_disaster_default_icon;
                break;
        }
        return resid;
    }

}
