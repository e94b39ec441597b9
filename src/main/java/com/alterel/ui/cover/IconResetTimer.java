/*
 * Countdown timer whose ticks do nothing. When it finishes while the drag track is still shown, it
 * dismisses the dragged icon if there is one, hides the track, and fades msgContainer back to full
 * opacity over 200 ms.
 */
package com.alterel.ui.cover;

import android.os.CountDownTimer;
import android.view.View;

class IconResetTimer extends CountDownTimer {
    final CoverViewContainer container;

    IconResetTimer(CoverViewContainer container, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.container = container;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (container.dragTrackView.getVisibility() != View.GONE) {
            if (container.dragIndex != -1) {
                CoverViewContainer.AppIcon icon =
                        (CoverViewContainer.AppIcon) container.appIcons.get(container.dragIndex);
                icon.dismissOne();
            }
            container.dragIndex = -1;
            // Track visibility is turned off and dragIndex is cleared whether or not an icon
            // was dismissed.
            container.setTrackVisible(false, true, -1);
            // Cancelling first stops any running fade on msgContainer, so the new fade starts from
            // its current alpha.
            container.msgContainer.animate().cancel();
            container.msgContainer.animate().alpha(1f).setDuration(200).start();
        }
    }
}
