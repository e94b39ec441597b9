package com.alterel.ui.cover;

import android.view.View;

/**
 * Hears the weather forecast panel open and close. While the forecast is open the notification
 * tip is hidden and any message track is put away; when it closes the tip is shown again if it
 * applies.
 */
class CoverPageListener implements PageSelectionListener {
    final CoverViewContainer container;

    CoverPageListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onPageSelected(int visibility) {
        if (visibility == View.VISIBLE) {
            if (container.notificationTips != null) {
                container.notificationTips.setVisibility(View.GONE);
            }
            container.resetDragState();
        } else {
            container.updateNotificationTip();
        }
    }
}
