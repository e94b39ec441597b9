/*
 * Handles a horizontal swipe on one cover icon and shares state with the container,
 * LongPressCheckTask and SwipeStateListener. onTouchUp activates the handler once travel passes
 * touchSlop, mostly horizontally, and arms offsetCorrection. onTouchMove slides the icon, tracks
 * the step direction and re-posts a long-press check 200 ms out; once that check sets dragMode,
 * moves drag appDragView over other icons to pick a target instead. onTouchDown reads the fling
 * velocity and dismisses, pops back or ends a reposition. It recycles and nulls the velocity
 * tracker, so onTouchCancel, which obtains a new one, must run before the next onTouchMove.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.alterel.cover.data.CoverAppModel;
import com.alterel.launcher.DisplayUtils;
import com.alterel.locker.R;
import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcManager;
import com.alterel.ui.cover.gesture.GestureHandler;

class HorizontalSwipeHandler extends GestureHandler {

    /**
     * Fling thresholds in px per second, matching computeCurrentVelocity(1000). The ALT pair
     * replaces the other two while proximityNear is true.
     */
    private static final float RIGHT_FLING_VELOCITY = 500;
    private static final float LEFT_FLING_VELOCITY = -400;
    private static final float ALT_FLING_VELOCITY = -750;
    private static final float ALT_LEFT_FLING_VELOCITY = -600;
    /**
     * Sentinel for no target, no highlight and no pending offset correction.
     */
    private static final int NO_POINTER = -1;
    /**
     * Consumed, recycled and nulled in onTouchDown; onTouchCancel obtains a replacement.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    final CoverViewContainer.AppIcon appIcon;
    /**
     * Raw X of the latest move; each posted LongPressCheckTask compares its own pressX with this.
     */
    float longPressX;
    private LongPressCheckTask longPressTask;
    private int targetIndex = NO_POINTER;
    private int highlightedIndex = NO_POINTER;
    /**
     * Touch-slop pixels still to subtract from the drag offset; decremented once per move.
     */
    private int offsetCorrection = NO_POINTER;
    private float minDragDistance;

    HorizontalSwipeHandler(CoverViewContainer.AppIcon appIcon) {
        this.appIcon = appIcon;
        // Converted once, at construction.
        this.minDragDistance = DisplayUtils.dipToPx(this.appIcon.container.getContext(), 80);
    }

    @Override
    public void onTouchDown(MotionEvent event) {
        // In HIDE mode unlock is called first, and the release is still processed below.
        if (appIcon.container.coverMode == CoverMode.HIDE) {
            appIcon.container.unlock(this);
        }
        // Cancelling the pending check keeps it from turning on dragMode after release.
        if (longPressTask != null) {
            appIcon.container.mainHandler.removeCallbacks(longPressTask);
        }
        // A unit of 1000 gives px per second. Example: a 600 px/s leftward fling reads -600.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        velocityTracker.recycle();
        velocityTracker = null;
        // Positive for rightward travel from the down point.
        long totalOffset = appIcon.rawTouchX - appIcon.downRawX;
        boolean dismissFlag = false;
        // A launch intent is always required. Past half of screenWidth, anything but a fast
        // leftward fling dismisses. From 80 dp to half, a fling fast in either direction is
        // needed. Below 80 dp never dismisses. Example: screenWidth 1000 gives a halfway mark of
        // 500.
        if (!appIcon.container.proximityNear) {
            if (totalOffset >= (appIcon.container.screenWidth / 2)) {
                // Example: past half, -300 dismisses and -450 does not.
                if (xVelocity > LEFT_FLING_VELOCITY && appIcon.launchIntent != null) {
                    dismissFlag = true;
                }
            } else if (totalOffset >= minDragDistance) {
                // Example: -520 and 520 both pass the 500 threshold.
                if (Math.abs(xVelocity) > RIGHT_FLING_VELOCITY && appIcon.launchIntent != null) {
                    dismissFlag = true;
                }
            }
        } else { // proximityNear
            if (totalOffset >= (appIcon.container.screenWidth / 2)) {
                // Near mode past half: a leftward fling faster than 600 px/s blocks dismissal, so
                // -500 dismisses and -700 does not.
                if (xVelocity > ALT_LEFT_FLING_VELOCITY && appIcon.launchIntent != null) {
                    dismissFlag = true;
                }
            } else if (totalOffset >= minDragDistance) {
                // Near mode between 80 dp and half: the speed must exceed 750 px/s in either
                // direction.
                if (Math.abs(xVelocity) > Math.abs(ALT_FLING_VELOCITY) && appIcon.launchIntent != null) {
                    dismissFlag = true;
                }
            }
        }

        // dragMode was set by LongPressCheckTask, so this release ends a reposition instead of a
        // swipe.
        if (appIcon.container.dragMode) {
            // Releasing off the page or over the dragged icon's own slot puts every shared view
            // back as it was before the drag and clears dragMode.
            if (targetIndex == NO_POINTER || targetIndex == appIcon.container.activeIconIndex) {  // Cancel reposition

                appIcon.container.refreshAllIcons();

                appIcon.container.busyFlag.set(false);
                appIcon.container.wallpaperMask.setAlpha(0);
                appIcon.container.setDragIconVisible(false);
                appIcon.container.appDragView.setScaleX(1.0f);
                appIcon.container.appDragView.setScaleY(1.0f);
                appIcon.container.appDragView.setAlpha(1.0f);
                appIcon.container.dragIcon.setImageDrawable(null);

                appIcon.iconView.setVisibility(View.VISIBLE);
                appIcon.itemView.setVisibility(View.VISIBLE);

                appIcon.container.setTrackVisible(false, false, -1);

                appIcon.container.dragMode = false;
            } else { // End reposition, target icon selected

                // The target icon's own dismissRunnable runs, so the chosen icon is acted on
                // rather than the dragged one.
                CoverViewContainer.AppIcon targetIcon = appIcon.container.appIcons.get(targetIndex);
                appIcon.container.animateIconAway(100, targetIcon.dismissRunnable, targetIcon);
            }
        } else {
            if (dismissFlag) { // unlock
                // Distance still to travel to the right edge; negative while the touch is on
                // screen.
                int offset = appIcon.rawTouchX - appIcon.container.screenWidth;
                // Integer math after truncation. Example: screenWidth 1000 and rawTouchX 700 give
                // 300 * 600 / 1000 = 180 ms.
                int duration = (int) (Math.abs(offset) + 0.4f) * 300 * 2 / appIcon.container.screenWidth;
                appIcon.container.animateIconAway(duration, appIcon.dismissRunnable, appIcon);
                // Icons with a critical badge also have their model removed through the sync IPC
                // service when it is available; a failed call is only printed.
                if (appIcon.badgeType == CoverAppModel.TYPE_CRITICAL) {
                    ISyncIpcService ipc = SyncIpcManager.getInstance().getService();
                    if (ipc != null) {
                        try {
                            ipc.removeModel(appIcon.packageName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                appIcon.container.unlock(this);
            } else {  // Pop back
                int targetOffset = appIcon.rawTouchX - appIcon.downRawX;
                // The item width is added before truncation. Example: offset 100, width 200 and
                // screenWidth 1000 give 300 * 400 / 1000 = 120 ms.
                int duration = (int) (Math.abs(targetOffset) + 0.4f + appIcon.itemView.getWidth()) * 200 * 2 / appIcon.container.screenWidth;
                appIcon.animateBack(duration);
                if (!appIcon.isSwipeOpen && !appIcon.hasUnreadMessages && !appIcon.container.isDialogShowing() && !appIcon.hasCallMessages) {
                    appIcon.tryShowPanel();
                }
            }
        }
        // Ends the proximity listening that onTouchCancel started.
        if (appIcon.container.proximitySensor != null) {
            appIcon.container.proximitySensor.stopListening();
        }
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        // active comes from onTouchUp; moves also stop outside NORMAL mode and for icons with
        // unread or call messages.
        if (!active || appIcon.container.coverMode != CoverMode.NORMAL
                || appIcon.hasUnreadMessages || appIcon.hasCallMessages) {
            return;
        }

        // A user-hidden icon keeps its item visible, and the drag icon stands in for it.
        if (!appIcon.isHiddenByUser) {
            appIcon.itemView.setVisibility(View.INVISIBLE);
        } else { // Dragging hidden icon
            appIcon.container.setDragIconVisible(true);
        }

        velocityTracker.addMovement(event);
        // Compares with the previous raw X, so the direction reflects the last step, not total
        // travel; a zero step counts as RIGHT.
        appIcon.dragState = (appIcon.rawTouchX < appIcon.prevTouchX) ? SwipeDirection.LEFT : SwipeDirection.RIGHT;
        // swipeStartX records where the first leftward step began; a rightward step clears
        // isSelected so the next left step records it again.
        if (appIcon.dragState == SwipeDirection.LEFT && !appIcon.isSelected) {
            appIcon.swipeStartX = appIcon.prevTouchX;
            appIcon.isSelected = true;
        } else if (appIcon.dragState == SwipeDirection.RIGHT) {
            appIcon.isSelected = false;
        }
        float eventX = appIcon.rawTouchX - appIcon.downRawX;

        // Gradually remove the touch-slop offset captured when the swipe began
        if (offsetCorrection != NO_POINTER) {
            // Example: touchSlop 16 subtracts 16, 15 and so on down to 0 over 17 moves, then
            // stops.
            eventX = eventX - offsetCorrection;
            offsetCorrection--;
        }

        if (appIcon.container.appDragView.getVisibility() != View.VISIBLE) {
            appIcon.container.setDragIconVisible(true);
        }

        // Each move cancels and re-posts the check, so it runs only after 200 ms without another
        // move.
        if (!appIcon.container.dragMode) {
            longPressX = appIcon.rawTouchX;
            if (longPressTask != null) {
                appIcon.container.mainHandler.removeCallbacks(longPressTask);
            }

            longPressTask = new LongPressCheckTask(this);
            longPressTask.pressX = appIcon.rawTouchX;
            appIcon.container.mainHandler.postDelayed(longPressTask, 200);
        }

        if (!appIcon.container.dragMode) {
            appIcon.applyTranslationX(eventX);
            appIcon.container.updatePageAlpha(appIcon.rawTouchX);
            // The wallpaper mask follows the total travel only while the cover is opened.
            if (appIcon.container.coverState.isOpened()) {
                appIcon.container.updateWallpaperMask(appIcon.rawTouchX - appIcon.downRawX);
            }

            // At or right of fifthWidth, swipeDirection becomes RIGHT; left of it, the value is
            // left unchanged. This block never sets LEFT.
            if (!(appIcon.rawTouchX < appIcon.container.fifthWidth &&
                    appIcon.container.swipeDirection != SwipeDirection.LEFT)) {

                if (appIcon.rawTouchX >= appIcon.container.fifthWidth &&
                        appIcon.container.swipeDirection != SwipeDirection.RIGHT) {

                    appIcon.container.swipeDirection = SwipeDirection.RIGHT;
                }
            }
        } else {  //Drag mode
            // X follows the corrected offset from the down point, while Y is offset from the
            // icon's stored location.
            appIcon.container.appDragView.setTranslationX(eventX);
            appIcon.container.appDragView.setTranslationY((float) appIcon.locationPair.second + appIcon.rawTouchY - appIcon.downRawY);

            // Example: locationPair.first 20 and an apps layout 600 wide put the off-page edge at
            // raw X 620.
            if (appIcon.rawTouchX >= (float) appIcon.locationPair.first + appIcon.container.appsLayout.getWidth()) {
                // Dragging icon out of the page
                targetIndex = NO_POINTER;
                highlightedIndex = NO_POINTER;
                for (CoverViewContainer.AppIcon icon : appIcon.container.appIcons) {
                    icon.itemView.setBackgroundDrawable(null);
                }
            } else {

                boolean hasTarget = false;
                // findIconIndexAt maps the raw Y to an icon slot; the dragged icon's own slot
                // never counts as a target.
                targetIndex = appIcon.container.findIconIndexAt(appIcon.rawTouchY);
                for (int i=0; i<appIcon.container.appIcons.size(); i++) {
                    CoverViewContainer.AppIcon icon = appIcon.container.appIcons.get(i);
                    if (targetIndex == i && targetIndex != appIcon.container.activeIconIndex) {
                        hasTarget = true;
                        // Highlighting and vibration happen once per new target, not on every move
                        // over the same icon.
                        if (highlightedIndex != targetIndex) {
                            // Target moved. Highlight the new target.
                            icon.itemView.setBackgroundResource(R.drawable.suggestion_selected_bg);
                            appIcon.container.vibrator.vibrate(appIcon.container.vibratePattern, -1);
                            appIcon.container.appDragView.setVisibility(View.INVISIBLE);
                            highlightedIndex = targetIndex;
                        }
                    } else {
                        icon.itemView.setBackgroundDrawable(null);
                    }
                }
                if (!hasTarget) {
                    highlightedIndex = NO_POINTER;
                }
                // The drag view hides over a valid target and shows otherwise.
                appIcon.container.appDragView.setVisibility(hasTarget ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // Example with touchSlop 16: dx 30 and dy 10 activates; dx 10 and dy 30 does not, and
        // neither does dx 10 and dy 10.
        float yDiff = Math.abs(appIcon.rawTouchY - appIcon.downRawY);
        float xDiff = Math.abs(appIcon.rawTouchX - appIcon.downRawX);

        if (xDiff > appIcon.container.touchSlop || yDiff > appIcon.container.touchSlop) {
            // Ties count as horizontal.
            if (xDiff >= yDiff) {
                active = true;

                appIcon.container.dragMode = false;
                // Armed once per gesture; onTouchCancel resets it to NO_POINTER.
                if (offsetCorrection == NO_POINTER) {
                    offsetCorrection = appIcon.container.touchSlop;
                }

                appIcon.container.pageTimer.cancel();
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        return active;
    }

    @Override
    public void onTouchCancel(MotionEvent event) {
        // Resets per-gesture state and prepares the tracker that onTouchMove feeds and onTouchDown
        // consumes.
        offsetCorrection = NO_POINTER;

        velocityTracker = VelocityTracker.obtain();
        velocityTracker.clear();
        // The near and far readings set proximityNear, which picks the fling thresholds on
        // release.
        if (appIcon.container.proximitySensor != null) {
            appIcon.container.proximitySensor.startListening(new SwipeStateListener(this));
        }
    }
}
