/*
 * Delayed check posted by HorizontalSwipeHandler after a horizontal move; it can switch the cover
 * into dragMode for repositioning suggestions. It clears pendingList and fetches suggested apps
 * over IPC when a binder exists. It enters dragMode only if pressX is within smallPadding of the
 * latest longPressX and at least five suggestions came back. It then flips the icons, shows the
 * drag background and hint, and shows the suggestion guide if it is still enabled.
 */
package com.alterel.ui.cover;

import android.os.RemoteException;

import com.alterel.locker.R;

class LongPressCheckTask implements Runnable {

    final HorizontalSwipeHandler gesture;
    /**
     * Raw X at the time the task was posted.
     */
    float pressX;

    LongPressCheckTask(HorizontalSwipeHandler gesture) {
        this.gesture = gesture;
    }

    @Override
    public void run() {
        if (!gesture.appIcon.container.dragMode) {
            gesture.appIcon.pendingList = null;
            if (gesture.appIcon.container.ipcBinder != null) {
                try {
                    // Suggestions are fetched for the icon at activeIconIndex, not necessarily
                    // this one.
                    gesture.appIcon.pendingList = gesture.appIcon.container.ipcBinder.getSuggestedApps(
                            gesture.appIcon.container.appIcons.get(gesture.appIcon.container.activeIconIndex).getPackageName());
                } catch (RemoteException e) {
                    // A failed IPC call leaves pendingList null, so dragMode stays off.
                    e.printStackTrace();
                }
            }

            if (Math.abs(pressX - gesture.longPressX) < gesture.appIcon.container.smallPadding &&
                    gesture.appIcon.pendingList != null && gesture.appIcon.pendingList.size() >= 5) {
                gesture.appIcon.container.dragMode = true;
                gesture.appIcon.container.animateIconFlip();
                gesture.appIcon.container.dragIcon.setImageResource(R.drawable.suggestion_drag_bg);
                gesture.appIcon.container.setDragHint(true, true);
                if (gesture.appIcon.container.guideController != null
                        && gesture.appIcon.container.guideController.isSuggestionHintEnabled()) {
                    gesture.appIcon.container.guideController.showSuggestionHint(gesture.appIcon);
                    gesture.appIcon.container.guideController.disableSuggestionHint();
                }
            }
        }
    }
}
