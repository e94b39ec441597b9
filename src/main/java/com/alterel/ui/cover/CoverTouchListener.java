/*
 * Touch handler for the cover area that sorts each gesture into a tap, a horizontal swipe or a
 * vertical drag. A quick tap toggles the toolbox panel, or leaves multi-tap mode. A move past
 * touchSlop is classed once by its dominant axis. From then on every event goes either to
 * swipeTouchListener or to the toolbox panel, with the first forwarded event rewritten as
 * ACTION_DOWN. Every event is consumed.
 */
package com.alterel.ui.cover;

import android.view.MotionEvent;
import android.view.View;

class CoverTouchListener implements View.OnTouchListener {
    final CoverViewContainer container;
    float downX;
    float downY;
    float lastX;
    float lastY;
    /**
     * DOWNs counted toward multi-tap mode; the count is kept across gestures.
     */
    int tapCount;
    long firstTime;
    /**
     * Time of the first DOWN in the current count; the 5-second window is measured from it.
     */
    long lastTapTime;
    boolean moved;
    /**
     * True when the move was at least as wide as it was tall, which routes events to
     * swipeTouchListener.
     */
    boolean banner;
    /**
     * Set once the first forwarded event has been turned into ACTION_DOWN.
     */
    boolean actionSent;
    /**
     * True when this gesture's DOWN switched multi-tap mode on, so its UP neither leaves the mode
     * nor toggles the panel.
     */
    boolean modeEntered;

    CoverTouchListener(CoverViewContainer coverViewContainer) {
        container = coverViewContainer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        lastX = event.getX();
        lastY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                container.expandableManager.collapseAll();
                container.resetDragState();
                downX = lastX;
                downY = lastY;

                moved = false;
                banner = false;
                actionSent = false;
                modeEntered = false;

                firstTime = System.currentTimeMillis();

                // three taps within 5 seconds switch the multi-tap mode on
                if (tapCount == 0 && !container.multiTapMode) {
                    container.multiTapMode = false;
                    tapCount ++;
                    lastTapTime = firstTime;
                } else if (!container.multiTapMode && firstTime - lastTapTime < 5000 && tapCount >= 2) {
                    container.multiTapMode = true;
                    modeEntered = true;
                    tapCount = 0;
                } else if (firstTime - lastTapTime > 5000) {
                    tapCount = 1;
                    lastTapTime = firstTime;
                } else {
                    tapCount ++;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    if (Math.abs(lastX - downX) > container.touchSlop
                            || Math.abs(lastY - downY) > container.touchSlop) {
                        // Ties count as horizontal, so dx 20 and dy 20 go to the banner listener.
                        banner = Math.abs(lastX - downX) >= Math.abs(lastY - downY);
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an UP within 200 ms of DOWN without crossing touchSlop. In multi-tap
                // mode a later tap leaves the mode instead of calling onTap; the tap that switched
                // it on does neither.
                if (System.currentTimeMillis() - firstTime < 200 && !moved) {
                    if (container.multiTapMode && !modeEntered) {
                        container.multiTapMode = false;
                        container.toolboxPanel.reset();
                    } else if (!container.multiTapMode) {
                        container.expandableManager.toggle(container.toolboxPanel);
                    }
                }
                break;
            default:
                break;
        }

        if (moved) {
            if (!actionSent) {
                actionSent = true;
                // The event object itself is changed, so the handler sees a stream that begins
                // with DOWN even though the real DOWN was never forwarded.
                event.setAction(MotionEvent.ACTION_DOWN);
            }
            if (banner) {
                container.swipeTouchListener.onTouch(null, event);
            } else {
                container.toolboxPanel.handleTouch(view, event);
            }
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

}
