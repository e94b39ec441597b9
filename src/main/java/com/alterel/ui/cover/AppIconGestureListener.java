/*
 * Reacts to touches on one cover app icon through the icon's fields and its container's shared
 * timers, indices and views. On touch down, an icon not hidden by the user that cannot swipe or
 * has unread or call messages is treated as a click: it reports, opens the game box or toolbox
 * through tasks posted to the main handler, clears the active index and unlocks. Any other down
 * restarts the drag timer. On cancel, the drag and track views are placed from the icon's window
 * offset and the page timer restarts. Move only records the previous raw position, and up always
 * consumes the event.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

import com.alterel.functionactivity.report.EventReport;
import com.alterel.ui.cover.gesture.GestureHandler;

class AppIconGestureListener extends GestureHandler {
    /**
     * The icon this listener serves; the posted scroll tasks read its locationPair, index and
     * container through this field.
     */
    final CoverViewContainer.AppIcon icon;
    
    AppIconGestureListener(CoverViewContainer.AppIcon app) {
        icon = app;
    }

    @Override
    public void onTouchDown(MotionEvent MotionEvent) {
        // Worked case: canSwipe true with no unread or call messages makes the inner test true, so
        // this branch is skipped and the drag setup below runs. canSwipe false, or either message
        // flag set, takes the click path unless the icon is hidden by the user.
        if (!(icon.canSwipe && !icon.hasUnreadMessages && !icon.hasCallMessages) && !icon.isHiddenByUser) {
            icon.reportAppClick();

            if (icon.hasUnreadMessages) {
                // The posted task reads locationPair when it runs, so it is captured before the
                // post.
                icon.locationPair = icon.getWindowOffset();
                icon.container.pageTimer.cancel();
                icon.container.mainHandler.post(new AppIconScrollTask(this));
            }

            // This is not an else. An icon with both flags set opens both boxes.
            if (icon.hasCallMessages) {
                icon.locationPair = icon.getWindowOffset();
                icon.container.pageTimer.cancel();
                icon.container.mainHandler.post(new AppIconScrollBackTask(this));
            }

            // Clears activeIconIndex only when it points at this icon, so another icon's index
            // stays.
            if (icon.container.activeIconIndex == icon.index) {
                icon.container.activeIconIndex = -1;
            }

            icon.container.unlock(this);

            // Setting ended makes the check below skip the drag setup for this press.
            ended = true;
        }

        if (!ended) {
            // Drag setup turns swiping off, makes this icon the last drag index and stops the page
            // timer. Cancel followed by start restarts the drag timer from the beginning.
            icon.canSwipe = false;
            icon.container.lastDragIndex = icon.index;
            icon.container.pageTimer.cancel();
            icon.container.dragTimer.cancel();
            icon.container.dragTimer.start();
        }

        // The guide's suggestion hint is reset only in debug mode, and only when a guide
        // controller exists.
        if (icon.container.debugMode && icon.container.guideController != null) {
            icon.container.guideController.resetSuggestionHint();
        }
    }

    @Override
    public void onTouchMove(MotionEvent MotionEvent) {
        // Only copies the current raw position into the previous one; rawTouchX and rawTouchY are
        // not read from the event here.
        icon.prevTouchY = icon.rawTouchY;
        icon.prevTouchX = icon.rawTouchX;
    }

    @Override
    public boolean onTouchUp(MotionEvent MotionEvent) {
        // Always consumes the up event and does nothing else.
        return true;
    }

    @Override
    public void onTouchCancel(MotionEvent MotionEvent)
    {
        CoverViewContainer container = null;
        int index;

        icon.isDraggingAny = false;
        icon.dragActive = false;
        container = icon.container;
        index = icon.index;
        // The active slot becomes this icon's index before the drag view is set up from it.
        container.activeIconIndex = index;
        container.applyIconLayoutParams(icon.itemView.getLayoutParams());
        container.pageFlipController.cancelEdgeScroll();
        container.expandableManager.collapseAll();
        icon.hideDetails();

        if (container.notificationTips != null && container.notificationTips.isShown()) {
            // The hint counter goes up once each time the tips view is hidden here.
            container.notificationTips.setVisibility(View.GONE);
            int hintCount = container.settings.getLockerCloseShowQuickNotificationHint() + 1;
            container.settings.setLockerCloseShowQuickNotificationHint(hintCount);
        }

        icon.isExpanded = false;
        icon.dragCancelled = false;
        icon.canSwipe = true;
        icon.downRawX = icon.rawTouchX;
        icon.downRawY = icon.rawTouchY;
        icon.prevTouchY = icon.rawTouchY;
        // Cancel then start restarts the page timer, while the drag timer below is only stopped.
        container.pageTimer.cancel();
        container.pageTimer.start();
        icon.viewMode = container.coverMode;
        container.dragTimer.cancel();
        icon.locationPair = icon.getWindowOffset();
        // locationPair holds Float values, first x and second y, and the casts throw if another
        // type is stored. The drag view is placed at the icon's window offset.
        container.appDragView.setX((Float) icon.locationPair.first);
        container.appDragView.setY((Float) icon.locationPair.second);
        container.appDragView.setTag(icon.packageName);
        // isLocked means this icon is the one the container has as dragIndex.
        icon.isLocked = icon.index == container.dragIndex;
        // -1 means nothing is selected. This reports only when another icon
        // is selected and its detail panel shows.
        if (!icon.isLocked && container.dragTrackView.getVisibility() == View.VISIBLE && container.dragIndex != -1) {
            // get the AppIcon at position of the selected index
            int selectedIndex = container.dragIndex;
            CoverViewContainer.AppIcon selectedAppIcon = (CoverViewContainer.AppIcon) container.appIcons.get(selectedIndex);

            selectedAppIcon.dismissOne();
            selectedAppIcon.updateCount(selectedAppIcon.appModel);
        }
        container.updateBadge(icon.countText);
        if (icon.isSwipeOpen) {
            // Expanded only when this icon is the selected one and the track view is not GONE. The
            // track is then moved to the icon's y, given a bitmap built for that y and shown, with
            // the second flag true only when the icon is not locked.
            icon.isExpanded = icon.index == container.dragIndex && container.dragTrackView.getVisibility() != View.GONE;
            container.dragTrackView.setY((Float) icon.locationPair.second);
            container.dragTrackView.setBackgroundDrawable(
                    container.createAppBitmap(((Float) icon.locationPair.second).intValue()));
            container.setTrackVisible(true, !icon.isLocked, icon.index);
            if (container.currentPage < 0) {}
            // showdetail carries this icon's getMessageState value.
            new EventReport("locker_message_show").putString("appid", icon.packageName)
                    .putInt("showdetail", icon.getMessageState()).report();
        } else {
            container.setTrackVisible(false, false, icon.index);
        }
        container.dragIcon.setImageDrawable(icon.iconView.getDrawable());
        container.trackIcon.setImageDrawable(icon.iconView.getDrawable());
        if (!icon.hasUnreadMessages || !icon.hasCallMessages) {
            icon.itemView.setVisibility(View.VISIBLE);
            container.appDragView.setAlpha(1.0F);
        }
        // Stamped when the icon is pressed.
        long millis = System.currentTimeMillis();
        icon.animStartTime = millis;
        // Resets the icon's horizontal translation to 0.
        icon.applyTranslationX(0.0f);
    }
}
