package com.alterel.ui.cover;

import android.view.View;

/**
 * The locked message panel ("unlock to read"): a tap opens the app of the message, which brings up
 * the system unlock first.
 */
class AppIconRefreshClickListener implements View.OnClickListener {
    final CoverViewContainer container;

    AppIconRefreshClickListener(CoverViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        CoverViewContainer.AppIcon icon = findTrackIcon(container);
        if (icon != null) {
            container.animateIconAway(300L, icon.dismissRunnable, icon);
        }
    }

    /**
     * The icon whose message panel is showing, or null.
     */
    static CoverViewContainer.AppIcon findTrackIcon(CoverViewContainer container) {
        int index = container.dragIndex;
        if (container.appIcons == null || index < 0 || index >= container.appIcons.size()) {
            return null;
        }
        CoverViewContainer.AppIcon icon = container.appIcons.get(index);
        return icon.getAppModel() != null ? icon : null;
    }
}
