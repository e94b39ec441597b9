package com.alterel.ui.cover;

import android.view.View;

/**
 * The message panel with its content shown: a tap opens the app of the message.
 */
class AppIconRetryClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    AppIconRetryClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        CoverViewContainer.AppIcon icon = AppIconRefreshClickListener.findTrackIcon(container);
        if (icon != null) {
            icon.dismissScheduled = true;
            container.animateIconAway(300L, icon.dismissRunnable, icon);
        }
    }
}
