/*
 * Advances a frame animation by calling animateFrames with frameIndex plus 1; a task built with
 * index 3 asks for frame 4. The index is fixed at construction.
 */
package com.alterel.ui.cover;

import android.graphics.drawable.AnimationDrawable;

import com.alterel.weather.data.WeatherType;

class WeatherFrameTask implements Runnable {
    final AnimationDrawable frames;
    final CoverWeatherLayout layout;
    final WeatherType data;
    final int frameIndex;

    WeatherFrameTask(CoverWeatherLayout l, AnimationDrawable a, WeatherType w, int f) {
        layout = l;
        frames = a;
        data = w;
        frameIndex = f;
    }

    @Override
    public void run() {
        layout.animateFrames(frames, data, frameIndex + 1);
    }
}
