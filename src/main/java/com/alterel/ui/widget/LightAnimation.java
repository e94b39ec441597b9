package com.alterel.ui.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Drives the rays of a ShootLightView: each frame passes the progress (0 to 1) to updateLights,
 * which sets the alphas and redraws.
 */
class LightAnimation extends Animation {
    final ShootLightView view;

    LightAnimation(ShootLightView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.updateLights(interpolatedTime);
    }
}
