/*
 * Maps the forecast's integer weather codes, 1 through 72 plus -1 for NONE, to lock-screen
 * drawables and description strings. fromCode turns a parsed code into a constant; getBigAnimRes,
 * getSmallIconRes and getDescription then pick resources by grouping constants into shared switch
 * branches. Only the large image depends on WeatherHelper.isNightTime, for some groups, and
 * getAnimFlag is derived from whichever large image that returns. The groupings are not identical
 * across the three mappings, so a constant's icon family and its description can differ.
 */
package com.alterel.weather.data;

import com.alterel.locker.R;
import com.alterel.weather.WeatherHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Calendar;

public enum WeatherType {
    TORRENTIAL_RAIN(1),
    TORRENTIAL_RAIN_TO_DOWNPOUR(2),
    DOWNPOUR(3),
    DOWNPOUR_TO_RAINSTORM(4),
    RAINSTORM(5),
    RAINSTORM_TO_HEAVY_RAIN(6),
    HEAVY_RAIN(7),
    MODERATE_RAIN_TO_HEAVY_RAIN(8),
    MODERATE_RAIN(9),
    XY_TO_ZY(10),
    XY(11),
    MMY(12),
    DZY(13),
    ZZY(14),
    XZY(15),
    TDLY(16),
    DLY(17),
    ZLY(18),
    XLY(19),
    XXLY(20),
    DLZY(21),
    ZLZY(22),
    XLZY(23),
    WLWY(24),
    YYDDY(25),
    SY(26),
    YXY(27),
    ZY(28),
    DY(29),
    HDY(30),
    YT(31),
    TBYA(32),
    DW(33),
    ZW(34),
    XW(35),
    QSCB(36),
    SCB(37),
    ZDSC(38),
    SLSC(39),
    TDBX(40),
    TDBXTODBX(41),
    DBX(42),
    DBXTOBX(43),
    BX(44),
    BXTODX(45),
    DX(46),
    DXTOZX(47),
    ZX(48),
    XXTOZX(49),
    XX(50),
    LXXX(51),
    DYJX(52),
    ZYJX(53),
    XYJX(54),
    DZX(55),
    ZZX(56),
    XZX(57),
    XXZX(58),
    LJF(59),
    RDFB(60),
    JF(61),
    DMMY(62),
    ZDY(63),
    DDY(64),
    DYX(65),
    DDYBB(66),
    DBB(67),
    ZBB(68),
    XBB(69),
    DLYBB(70),
    ZLYBB(71),
    YM(72),
    /**
     * NONE is the result for any unknown code and is the only constant no switch case names, so it
     * takes each method's default result.
     */
    NONE(-1);

    /**
     * The integer matched by fromCode; values are distinct, so at most one constant matches a
     * given code.
     */
    private int code;

    WeatherType(int code) {
        this.code = code;
    }

    /**
     * Scans values() linearly and returns the first constant whose code matches; anything
     * unmatched, such as 0 or 73, gives NONE, never null, and -1 matches NONE directly.
     */
    public static WeatherType fromCode(int code) {
        for (WeatherType weatherType : values()) {
            if (weatherType.code == code) {
                return weatherType;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }

    /**
     * Starts from the sunny-night image and overrides it per group, so any branch that leaves id
     * alone shows the night sun. Each of the 72 coded constants is named in some case, leaving
     * NONE as the only constant that reaches default.
     */
    public int getBigAnimRes() {
        int id = R.drawable.lockscreen_sunny_night_big_anim;
        switch (this) {
            case RAINSTORM:
            case RAINSTORM_TO_HEAVY_RAIN:
            case DOWNPOUR_TO_RAINSTORM:
            case DOWNPOUR:
            case TORRENTIAL_RAIN_TO_DOWNPOUR:
            case TORRENTIAL_RAIN:
            case DYJX:
                id = R.drawable.lockscreen_heavyrain_big_icon;
                break;

            case HEAVY_RAIN:
            case MODERATE_RAIN_TO_HEAVY_RAIN:
            case MODERATE_RAIN:
            case XY_TO_ZY:
            case ZYJX:
                id = R.drawable.lockscreen_moderaterain_big_icon;
                break;

            case XY:
            case XYJX:
            case MMY:
                id = R.drawable.lockscreen_lightrain_big_anim;
                break;

            case ZZY:
            case DZY:
            case XZY:
                // The shower image is chosen between night and day at call time, so the same
                // constant can yield different ids across calls.
                if (WeatherHelper.isNightTime()) {
                    id = R.drawable.lockscreen_shower_night_big_icon;
                } else {
                    id = R.drawable.lockscreen_shower_big_icon;
                }
                break;

            case DMMY:
            case ZDY:
            case DYX:
            case DDY:
                id = R.drawable.lockscreen_freezingrain_big_icon;
                break;

            case DDYBB:
            case ZBB:
            case DBB:
            case XBB:
            case DLYBB:
            case ZLYBB:
                id = R.drawable.lockscreen_hail_big_icon;
                break;

            case TDLY:
            case XXLY:
            case DLZY:
            case ZLZY:
            case XLZY:
            case XLY:
            case DLY:
            case ZLY:
                id = R.drawable.lockscreen_thunderstorm_big_icon;
                break;

            case YYDDY:
            case WLWY:
                // At night the break keeps the starting sunny-night image; by day it becomes the
                // sunny animation, the same day/night split the default branch gives NONE.
                if (WeatherHelper.isNightTime()) {
                    break; // use default sunny night
                }
                id = R.drawable.lockscreen_sunny_big_anim;
                break;

            case SY:
            case YXY:
            case ZY:
            case DY:
                if (WeatherHelper.isNightTime()) {
                    id = R.drawable.lockscreen_cloudy_night_big_anim;
                } else {
                    id = R.drawable.lockscreen_cloudy_big_anim;
                }
                break;

            case HDY:
            case TBYA:
            case YT:
                id = R.drawable.lockscreen_overcast_big_icon;
                break;

            case DW:
            case XW:
            case ZW:
                id = R.drawable.lockscreen_fog_big_anim;
                break;

            case YM:
                id = R.drawable.lockscreen_haze_big_icon;
                break;

            case LJF:
            case QSCB:
            case RDFB:
            case JF:
                id = R.drawable.lockscreen_sandstorm_big_icon;
                break;

            case SCB:
            case SLSC:
            case ZDSC:
                id = R.drawable.lockscreen_wind_big_icon;
                break;

            case TDBX:
            case TDBXTODBX:
            case DBXTOBX:
            case DBX:
            case BX:
            case DXTOZX:
            case DX:
            case BXTODX:
                id = R.drawable.lockscreen_bigsnow_big_anim;
                break;

            case LXXX:
            case DZX:
            case ZZX:
            case XZX:
            case XX:
            case XXZX:
            case XXTOZX:
            case ZX:
                // ZX shares the snow group's case labels but is picked out here for the
                // moderate-snow animation; the other seven constants in the group get the general
                // snow animation.
                if (this == ZX) {
                    id = R.drawable.lockscreen_moderatersnow_big_anim;
                    break;
                }
                id = R.drawable.lockscreen_snow_big_anim;
                break;

            // Reached only by NONE: at night id stays sunny-night, by day it becomes sunny.
            default:
                if (!WeatherHelper.isNightTime()) {
                    id = R.drawable.lockscreen_sunny_big_anim;
                }
                break;
        }
        return id;
    }

    /**
     * Unlike the large image, no branch here looks at the time of day, and there is no default:
     * NONE, YYDDY and WLWY keep the sunny small icon set first.
     */
    public int getSmallIconRes() {
        int id = R.drawable.lockscreen_sunny_small_icon;

        switch (this) {
            case RAINSTORM:
            case RAINSTORM_TO_HEAVY_RAIN:
            case DOWNPOUR_TO_RAINSTORM:
            case DOWNPOUR:
            case TORRENTIAL_RAIN_TO_DOWNPOUR:
            case TORRENTIAL_RAIN:
            case DYJX:
                id = R.drawable.lockscreen_heavyrain_small_icon;
                break;

            case HEAVY_RAIN:
            case MODERATE_RAIN_TO_HEAVY_RAIN:
            case MODERATE_RAIN:
            case XY_TO_ZY:
            case ZYJX:
                id = R.drawable.lockscreen_moderaterain_small_icon;
                break;

            case ZZY:
            case DZY:
            case XZY:
                id = R.drawable.lockscreen_shower_small_icon;
                break;

            case XY:
            case XYJX:
            case MMY:
                id = R.drawable.lockscreen_lightrain_small_icon;
                break;

            case DMMY:
            case ZDY:
            case DDY:
            case DYX:
                id = R.drawable.lockscreen_freezingrain_small_icon;
                break;

            case DDYBB:
            case DBB:
            case ZBB:
            case XBB:
            case DLYBB:
            case ZLYBB:
                id = R.drawable.lockscreen_hail_small_icon;
                break;

            case TDLY:
            case DLY:
            case ZLY:
            case XLY:
            case XXLY:
            case DLZY:
            case ZLZY:
            case XLZY:
                id = R.drawable.lockscreen_thunderstorm_small_icon;
                break;

            // One cloudy small icon serves day and night, whereas getBigAnimRes has a separate
            // night animation for these four constants.
            case SY:
            case YXY:
            case ZY:
            case DY:
                id = R.drawable.lockscreen_cloudy_small_icon;
                break;

            case HDY:
            case TBYA:
            case YT:
                id = R.drawable.lockscreen_overcast_small_icon;
                break;

            case DW:
            case ZW:
            case XW:
                id = R.drawable.lockscreen_fog_small_icon;
                break;

            case YM:
                id = R.drawable.lockscreen_haze_small_icon;
                break;

            case LJF:
            case QSCB:
            case RDFB:
            case JF:
                id = R.drawable.lockscreen_sandstorm_small_icon;
                break;

            case SCB:
            case SLSC:
            case ZDSC:
                id = R.drawable.lockscreen_wind_small_icon;
                break;

            // These are the same eight constants that getBigAnimRes sends to the big-snow
            // animation.
            case TDBX:
            case TDBXTODBX:
            case DBXTOBX:
            case BXTODX:
            case DBX:
            case BX:
            case DXTOZX:
            case DX:
                id = R.drawable.lockscreen_heavysnow_small_icon;
                break;

            // ZX alone gets the moderate-snow icon below; XXTOZX sits with light snow here, though
            // getDescriptionResId places it with ZX under moderate snow.
            case XXTOZX:
            case XX:
            case XXZX:
            case DZX:
            case ZZX:
            case XZX:
            case LXXX:
                id = R.drawable.lockscreen_lightsnow_small_icon;
                break;

            case ZX:
                id = R.drawable.lockscreen_moderatesnow_small_icon;
                break;
        }
        return id;
    }

    /**
     * Returns 0 on even days of the month and 1 on odd ones, read from the device's current
     * calendar; the 15th gives 1 and the 30th gives 0. The result does not depend on the constant.
     */
    public int getDayParity() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 2;
    }

    /**
     * Returns 2 when the large image is one of four drawables (moderate snow, big snow, light rain
     * or fog) and 0 otherwise. None of those four is chosen by a night-dependent branch, so a
     * constant's flag does not change with time of day. For example, ZX gives the moderate-snow
     * drawable and flag 2. XX gives the general snow drawable, which is not in the list, so its
     * flag is 0.
     */
    public int getAnimFlag() {
        int bigAnimRes = getBigAnimRes();
        return (bigAnimRes == R.drawable.lockscreen_moderatersnow_big_anim ||
                bigAnimRes == R.drawable.lockscreen_bigsnow_big_anim ||
                bigAnimRes == R.drawable.lockscreen_lightrain_big_anim ||
                bigAnimRes == R.drawable.lockscreen_fog_big_anim) ?
                2 : 0;

    }

    /**
     * Resolves the string through the application's resources, so the text follows the device
     * locale; returns null only when no resource id applies, which the switch below limits to
     * NONE.
     */
    public String getDescription() {
        int descResId = getDescriptionResId();
        if (descResId != 0) {
            return MoSecurityApplication.getInstance().getResources().getString(descResId);
        }
        return  null;
    }

    /**
     * Uses 0 as the no-description marker; each of the 72 coded constants maps to one string,
     * which getDescription resolves.
     */
    private int getDescriptionResId() {
        int resId = 0;
        switch (this) {
            case TORRENTIAL_RAIN:
            case TORRENTIAL_RAIN_TO_DOWNPOUR:
            case DOWNPOUR:
            case DOWNPOUR_TO_RAINSTORM:
            case RAINSTORM:
            case RAINSTORM_TO_HEAVY_RAIN:
            case DYJX:
                resId = R.string.cover_weather_desc_big_rain;
                break;

            case HEAVY_RAIN:
            case MODERATE_RAIN_TO_HEAVY_RAIN:
            case MODERATE_RAIN:
            case XY_TO_ZY:
            case ZYJX:
                resId = R.string.cover_weather_desc_mid_rain;
                break;

            case XY:
            case MMY:
            case XYJX:
                resId = R.string.cover_weather_desc_lit_rain;
                break;

            case ZZY:
            case DZY:
            case XZY:
                resId = R.string.cover_weather_desc_sud_rain;
                break;

            case DMMY:
            case ZDY:
            case DYX:
            case DDY:
                resId = R.string.cover_weather_desc_freezingrain;
                break;

            case DDYBB:
            case ZBB:
            case DBB:
            case XBB:
            case DLYBB:
            case ZLYBB:
                resId = R.string.cover_weather_desc_hail;
                break;

            case TDLY:
            case XXLY:
            case DLZY:
            case ZLZY:
            case XLZY:
            case XLY:
            case DLY:
            case ZLY:
                resId = R.string.cover_weather_desc_thu_rain;
                break;

            // YYDDY and WLWY read as sunny, matching the sunny images both image methods give them
            // by day.
            case YYDDY:
            case WLWY:
                resId = R.string.cover_weather_desc_sunny;
                break;

            case SY:
            case YXY:
            case ZY:
            case DY:
                resId = R.string.cover_weather_desc_cloudy;
                break;

            case HDY:
            case TBYA:
            case YT:
                resId = R.string.cover_weather_desc_overcast;
                break;

            case DW:
            case XW:
            case ZW:
                resId = R.string.cover_weather_desc_fog;
                break;

            case YM:
                resId = R.string.cover_weather_desc_haze;
                break;

            // QSCB is absent here and grouped with dust below, while both image methods give it
            // the sandstorm images.
            case LJF:
            case RDFB:
            case JF:
                resId = R.string.cover_weather_desc_storm;
                break;

            case QSCB:
            case SCB:
            case SLSC:
            case ZDSC:
                resId = R.string.cover_weather_desc_dust;
                break;

            case TDBX:
            case TDBXTODBX:
            case DBXTOBX:
            case BXTODX:
            case DBX:
            case BX:
            case DXTOZX:
            case DX:
                resId = R.string.cover_weather_desc_big_snow;
                break;

            case XX:
            case XXZX:
            case DZX:
            case ZZX:
            case XZX:
            case LXXX:
                resId = R.string.cover_weather_desc_lit_snow;
                break;

            case XXTOZX:
            case ZX:
                resId = R.string.cover_weather_desc_mid_snow;
                break;
        }

        return resId;
    }
}
