package com.alterel.ui.cover;

import android.view.View;

import com.alterel.cover.data.CoverAppModel;

/**
 * Main-thread task that refreshes an icon's count from a new model. When the icon is the one being
 * dragged, it restarts dragTimer when allowed, realigns the icon with dragIcon and shows the
 * model's unread count in the badge.
 */
class UpdateIconTask implements Runnable {
    final AppListUpdateTask task;
    final CoverViewContainer.AppIcon icon;
    final CoverAppModel model;

    UpdateIconTask(AppListUpdateTask task, CoverViewContainer.AppIcon icon, CoverAppModel model) {
        this.task = task;
        this.icon = icon;
        this.model = model;
    }

    @Override
    public void run() {
        icon.updateCount(model);
        if (task.container.dragIndex == icon.index) {
            if (task.container.dragTrackView.getVisibility() == View.VISIBLE) {
                // While the track is visible, dragTimer is always cancelled and restarted only
                // when not busy, when the icon is not the active one, and when it cannot swipe.
                task.container.dragTimer.cancel();
                if (!task.container.busyFlag.get()
                        && task.container.activeIconIndex != icon.index
                        && !icon.canSwipe) {
                    task.container.dragTimer.start();
                }
            }
            icon.applyTranslationX(task.container.dragIcon.getX());
            // The unread count becomes text by string concatenation; for example, 4 becomes "4".
            task.container.updateBadge("" + task.container.notificationCache.getUnreadCount(model));
        }
    }
}
