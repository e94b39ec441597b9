/*
 * Countdown timer whose finish marks a long press. It vibrates, copies dragIndex into
 * lastDragIndex and selects the held icon. When that icon has an app model, it records the model
 * in currentAppModel and puts the icon into hide mode.
 */
package com.alterel.ui.cover;

import android.os.CountDownTimer;

class IconScrollTimer extends CountDownTimer {
    final CoverViewContainer container;

    IconScrollTimer(CoverViewContainer container, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.container = container;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        container.vibrateDevice();
        container.lastDragIndex = container.dragIndex;
        // The held icon (the one the finger went down on) is the one selected for the modes.
        if (container.activeIconIndex != CoverViewContainer.INVALID_INDEX) {
            container.selectedIconIndex = container.activeIconIndex;
        }
        CoverViewContainer.AppIcon icon = container.getSelectedAppIcon();
        if (icon != null && icon.appModel != null) {
            container.currentAppModel = icon.appModel;
            icon.enterHideMode();
        }
    }
}
