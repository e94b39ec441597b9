/*
 * Starts the weather icon's frame animation on the layout from frame 1, using the weather's type.
 * The icon must be an AnimationDrawable or the cast throws; WeatherFrameTask calls the same method
 * with later frame indices.
 */
package com.alterel.ui.cover;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.alterel.weather.data.WeatherData;
import com.alterel.weather.data.WeatherType;

class WeatherAnimationTask implements Runnable {
    final CoverWeatherLayout layout;
    final Drawable icon;
    final WeatherData weather;
    
    WeatherAnimationTask(CoverWeatherLayout l, Drawable i, WeatherData w) {
        layout = l;
        icon = i;
        weather = w;
    }

    @Override
    public void run() {
        AnimationDrawable animationDrawable = (AnimationDrawable) icon;
        WeatherType type = weather.getWeatherType();
        layout.animateFrames(animationDrawable, type, 1);
    }
}
