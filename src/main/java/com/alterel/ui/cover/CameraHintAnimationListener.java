package com.alterel.ui.cover;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the camera icon's hint animation that plays when the cover is shown. The icon is kept
 * visible during the hint and the guide hears when it has been shown.
 */
class CameraHintAnimationListener implements Animation.AnimationListener {
    final CoverViewContainer container;

    CameraHintAnimationListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (container.cameraIcon != null) {
            container.cameraIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        container.onCameraHintHidden();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
