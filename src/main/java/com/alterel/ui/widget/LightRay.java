package com.alterel.ui.widget;

/**
 * One ray of a ShootLightView. It fades in between startTime and endTime (fractions of the
 * animation) and fades out after endTime; alpha is the value drawn now.
 */
class LightRay {
    final ShootLightView view;
    float startTime;
    float endTime;
    int alpha = 0;

    LightRay(ShootLightView view) {
        this.view = view;
    }
}
